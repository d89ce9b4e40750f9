/*
 * Hooks each activity's window while it is in the foreground and passes activity and view
 * lifecycle events to TestHub. On resume, the window's current callback is wrapped in a
 * WindowCallbackDispatcher before TestHub hears of the resume. On pause, TestHub is told first and
 * then the original callback is put back. The view add and remove callbacks hand views straight to
 * TestHub.
 */
package com.welvitro.uibinder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.welvitro.testing.TestHub;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks, ViewListener {
    private Application application;

        /**
         * Installs the dispatcher in place of whatever callback the window holds, and keeps that
         * callback inside it so events can still reach it.
         */
        private void attachWindowCallback(Activity activity) {
            Window window = activity.getWindow();
            Window.Callback realCallback = window.getCallback();
            Window.Callback newCallback = new WindowCallbackDispatcher(realCallback, window.getDecorView());
            window.setCallback(newCallback);
        }

        private void detachWindowCallback(Activity activity) {
            Window window = activity.getWindow();
            Window.Callback currentCallback = window.getCallback();
            // Restores the original only when our dispatcher is still the outermost callback; if
            // something else has wrapped the window since, it is left untouched.
            if (currentCallback instanceof WindowCallbackDispatcher){
                WindowCallbackDispatcher ourDispatcher = (WindowCallbackDispatcher)currentCallback;
                window.setCallback(ourDispatcher.getWrappedCallback());
            }
        }

   	public ActivityTracker(Application application) {
   		this.application = application;
   	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle arg1) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
        attachWindowCallback(activity);
		TestHub.onActivityResumed(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		TestHub.onActivityPaused(activity);
        detachWindowCallback(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle arg1) {
	}

	@Override
	public void onViewAdded(View view) {
		TestHub.onViewAttached(view);
	}

	@Override
	public void onViewRemoved(View view) {
		TestHub.onViewDetached(view);
	}
}
