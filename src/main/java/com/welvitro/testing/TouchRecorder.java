/*
 * Wraps a view's touch listener. On each finger release, the TouchDispatcher handles the touch for
 * the record target, and then the target gets the serial from the dispatcher's current state.
 * Every event, release or not, then goes on to the previous listener.
 */
package com.welvitro.testing;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

public class TouchRecorder implements OnTouchListener {
	
	private OnTouchListener delegate = null;
	private TouchDispatcher observer = null;
	private RecordTarget recordTarget = null;
	
	public TouchRecorder (OnTouchListener delegate, RecordTarget recordTarget, TouchDispatcher observer)
	{
		this.delegate = delegate;
		this.recordTarget = recordTarget;
		this.observer = observer;
	}
	
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			this.observer.dispatchTouch(view, event, recordTarget);
			
			// The dispatcher must also be a RecorderContext, or this cast fails on the first
			// release.
			RecorderContext context = (RecorderContext)this.observer;
			recordTarget.onIndex(context.getState().serial);
		}
		
		boolean result = false;
		if (delegate != null)
			result = delegate.onTouch(view, event);
		
		return result;
	}

}
