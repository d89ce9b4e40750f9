/*
 * Wraps a view's key listener. Each key release except Back is recorded as a "Keys"
 * ViewActionRecord holding the key code, and then every event goes on to the previous listener.
 */
package com.welvitro.testing;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class KeyListenerRecorder implements View.OnKeyListener {
	
	final ViewEventHook owner;
	
	private OnKeyListener delegate;
	
	public KeyListenerRecorder(ViewEventHook viewEventHook, OnKeyListener delegate2) {
		owner = viewEventHook;
		delegate = null;
		
		delegate = delegate2;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Keeping only ACTION_UP records each key press once rather than on both down and up.
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() != KeyEvent.KEYCODE_BACK)
		{
			ViewActionRecord record = new ViewActionRecord(view, "Keys", 
					new Object[] {new SizeHolder(keyCode)}, false);
			owner.recorder.addRecord(record);
		}
		
		// With no previous listener the event is reported as not consumed.
		boolean result = false;
		if (delegate != null)
			result = delegate.onKey(view, keyCode, event);
		
		return result;
	}
}
