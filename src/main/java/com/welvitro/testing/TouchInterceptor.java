/*
 * Callback for touch events that reach a parent view group.
 */
package com.welvitro.testing;

import android.view.MotionEvent;
import android.view.ViewGroup;

public interface TouchInterceptor {
	public void onInterceptTouch(ViewGroup parent, MotionEvent event);
}
