package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.EditText;

/**
 * Records a long touch, then lets the original listener decide whether the event is consumed.
 */
class LongClickRecorder implements View.OnLongClickListener {

	final ViewEventHook owner;
	
	private OnLongClickListener delegate;
	
	public LongClickRecorder(ViewEventHook viewEventHook, OnLongClickListener delegate2) {
		owner = viewEventHook;
		delegate = delegate2;
	}

	@Override
	public boolean onLongClick(View view) {
		Object[] args = null;
		if (view instanceof EditText)
		{
			EditText edit = (EditText) view;
			InteractionState state = owner.recorder.getState();
			Rect r = ViewBounds.getScreenBounds(view);
			// For edit texts the arguments are the state's touch point made relative to the view's screen
			// origin, e.g. 150 and 40 with bounds left 100, top 20 give 50 and 20.
			args = new Object[] {state.touchX - r.left, state.touchY - r.top};
		}
		
		ViewActionRecord record = new ViewActionRecord(view, "LongTouch", args, false);
		owner.recorder.addRecord(record);

		// With no original listener, false leaves the long click unconsumed.
		boolean result = false;
		if (delegate != null)
		{
			result = delegate.onLongClick(view);
		}
		
		return result;
	}
}
