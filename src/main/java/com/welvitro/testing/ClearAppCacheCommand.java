/*
 * Answers true at once, whether or not an application is available. With an application, it can
 * first wipe the app's data directory, then opens the latch and starts a thread that restarts the
 * process. The data wipe runs before the answer is added, and the latch opens before the restart
 * thread starts.
 */
package com.welvitro.testing;

import android.app.Application;

import java.io.File;

public class ClearAppCacheCommand extends TextAnswerTask {

	@Override
	protected void execute() {
		Application app = TestHub.getApplication();
		if (app != null) {
			Thread restartThread = new Thread(new RestartTask(this, app));
			// Any first argument other than "0" asks for a data wipe. No argument means restart
			// only.
			if ((request.argValues.size() > 0) && (!request.argValues.get(0).equals("0")))
				clearAppData(app);
			answer.addValue(true, Boolean.TYPE.getName());
			completionLatch.open();
			restartThread.start();
		} else {
			answer.addValue(true, Boolean.TYPE.getName());
			completionLatch.open();
		}
	}
	
	protected void clearAppData(Application app) {
		File cacheDir = app.getCacheDir();
		// The parent of the cache directory is treated as the app's data directory. Every entry in
		// it except "lib" is deleted.
		File appDir = new File(cacheDir.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();            
			for (String child: children) {
				if (!child.equals("lib")) {
					File toDelete = new File(appDir, child);
					deleteRecursive(toDelete);
				}
			}
		}		
	}
	
	/**
	 * Deletes children depth first and stops at the first child that cannot be deleted, returning
	 * false without attempting the directory itself.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
	    if ((fileOrDirectory != null) && fileOrDirectory.isDirectory())
	        for (String child : fileOrDirectory.list())
	            if (!deleteRecursive(new File(fileOrDirectory, child)))
	            	return false;

	    return fileOrDirectory.delete();
	}
}
