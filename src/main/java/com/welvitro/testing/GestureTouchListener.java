/*
 * Wraps an existing touch listener on a view in the action bar's home row. It feeds each event to
 * a GestureDetector driven by the owner's shared tabTouchHandler, then passes the event on to the
 * wrapped listener.
 */
package com.welvitro.testing;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class GestureTouchListener implements OnTouchListener {

	private OnTouchListener delegate = null;
	GestureDetector gestureDetector = null;
	private View lastTarget = null;
	final ActionBarTouchHook owner;

	public GestureTouchListener(ActionBarTouchHook owner, OnTouchListener delegate) {
		this.owner = owner;
		this.delegate = delegate;
		gestureDetector = new GestureDetector(TestHub.getApplication(), owner.tabTouchHandler);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// The target is fixed to the first view seen and set on the shared handler before each
		// event, because that handler serves every wrapper.
		if (lastTarget == null)
			lastTarget = v;
		owner.tabTouchHandler.setTarget(lastTarget);
		gestureDetector.onTouchEvent(event);
		// Returns the delegate's result, or false when there is no delegate.
		return delegate != null ? delegate.onTouch(v, event): false;
	}

}
