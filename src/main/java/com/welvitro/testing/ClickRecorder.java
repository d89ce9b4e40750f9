/*
 * Wraps a view's existing click listener so that each click first runs the given ViewAction on the
 * view and then reaches the previous listener, when there is one.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.View.OnClickListener;

class ClickRecorder implements OnClickListener {

	final ViewEventHook owner;
	
	
	protected ViewAction action = null;
	protected OnClickListener delegate = null;
	
    public ClickRecorder(ViewEventHook viewEventHook, OnClickListener delegate2, ViewAction action2) 
    {
    	owner = viewEventHook;
    	
    	delegate = delegate2;
    	action = action2;
    }

	public final void onClick(View view)
	{
		// The action runs before the delegate, so the step is recorded even if the delegate
		// throws.
		action.perform(view);
		
		// notify
		if (delegate != null)
		{
			delegate.onClick(view);
		}
	}
}
