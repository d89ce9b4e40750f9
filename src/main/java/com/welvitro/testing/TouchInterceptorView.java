/*
 * A full-size FrameLayout placed between a window root and its content, so each touch and key
 * event reaching the content is first reported to TestHub along with the root group. On detach it
 * drops the recorder state kept for that root, reports the root as gone, and removes its single
 * wrapped child.
 */
package com.welvitro.testing;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TouchInterceptorView extends FrameLayout
{
	private static String TAG = "TouchInterceptorView";
	private ViewGroup rootViewGroup;

	public TouchInterceptorView(Context context)
	{
		super(context);
		rootViewGroup = null;
	}

	public void setRootViewGroup(ViewGroup group)
	{
		rootViewGroup= group;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The event is reported before super dispatches it, so the hub sees it even if a child
		// consumes it.
		TestHub.dispatchTouch(ev, rootViewGroup);
		return super.dispatchTouchEvent(ev);
	}
	
	protected void onWindowVisibilityChanged (int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
	}
	
	protected void onDetachedFromWindow ()
	{
	    // rootViewGroup is null unless setRootViewGroup was called after construction.
	    RecorderRegistry.getStore().removeState(rootViewGroup);
	    TestHub.dispatchViewState(false, rootViewGroup);
	    if (this.getChildCount() == 1)
	    {
	        this.removeViewAt(0);
	    }
	    super.onDetachedFromWindow();
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)		
	{
		TestHub.dispatchKeyToView(event, rootViewGroup);
		return super.onKeyDown(keyCode, event);
	}

}
