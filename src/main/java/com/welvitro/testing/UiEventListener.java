/*
 * Callbacks for activity resume and pause, view focus, touch, click and key input, menu selection
 * and view attach or detach, plus the onInit, onStop, onReset and onDispose hooks.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

// Listener for activity, view, menu and key events
interface UiEventListener {
	void onInit();
	
	void onActivityResumed(Activity activity);
	
	void onActivityPaused(Activity activity);
	
	void onFocusChanged(boolean gained, View changedView);
	
	void onViewTouch(MotionEvent ev, View target);
	
	void onActivityTouch(MotionEvent ev, Activity activity);
	
	// called when a menu item is selected
	void onMenuItemSelected(MenuItem item, int featureID);
	
	void onViewClicked(View sender);
	
	void onViewKey(KeyEvent ev, View target);
	
	void onStop();
	
	void onReset();
	
	void onDispose();

	void onViewAttached(View view);

	void onViewDetached(View view);
}
