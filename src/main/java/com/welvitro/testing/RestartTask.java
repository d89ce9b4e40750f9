/*
 * Restarts the application. After a 400 ms pause it schedules the app's launch activity through
 * AlarmManager 200 ms ahead, then kills the current process. Without a base context nothing is
 * scheduled and the process keeps running.
 */
package com.welvitro.testing;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;

class RestartTask implements Runnable {

	final Application application;
	final ClearAppCacheCommand owner;
	
	RestartTask(ClearAppCacheCommand owner, Application application) {
		this.owner = owner;
		this.application = application;
	}
	
	public void run() {
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		final int pid = android.os.Process.myPid();

		final Context ctx = application.getBaseContext();
		if (ctx != null) {
			// FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code.
			final PendingIntent pendingIntent = PendingIntent
					.getActivity(ctx, 1010101,
							ctx.getPackageManager()
								.getLaunchIntentForPackage(ctx.getPackageName()),
							PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			final AlarmManager alarmManager = (AlarmManager) ctx
					.getSystemService(Context.ALARM_SERVICE);
			// RTC alarms use wall-clock time, so the trigger is based on currentTimeMillis. The
			// alarm must be set before killProcess, since nothing in this process runs after that
			// call.
			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 200,
					pendingIntent);

			android.os.Process.killProcess(pid);
		}
	}

}
