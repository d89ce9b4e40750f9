package com.welvitro.testing;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

// The mode while nothing is recorded: every UI event is let pass
class PassiveEventListener implements UiEventListener {
	/**
	 * Every callback does nothing and keeps no state, so this listener can replace another at any
	 * point without cleanup.
	 */
	public void onInit() {}

	public void onActivityResumed(Activity activity) {}

	public void onActivityPaused(Activity activity) {}

	public void onFocusChanged(boolean gained, View changedView) {}

	public void onViewTouch(MotionEvent ev, View target) {}

	public void onActivityTouch(MotionEvent ev, Activity activity) {}

	public void onMenuItemSelected(MenuItem item, int featureID) {}

	public void onViewClicked(View sender) {}

	public void onViewKey(KeyEvent ev, View target) {}

	public void onStop() {}

	public void onReset() {}

	public void onDispose() {}

	public void onViewAttached(View view) {}

	public void onViewDetached(View view) {}
}
