/*
 * Runnable that records a key action, when one was built, and then replays the original key event.
 * It unpacks the event from parcel bytes and passes it to the window callback's dispatchKeyEvent,
 * with the record added before the key is dispatched.
 */
package com.welvitro.testing;

import android.os.Parcel;
import android.view.KeyEvent;
import android.view.Window.Callback;

class KeyEventDispatchTask implements Runnable {
	private RecordedAction action = null;
	private byte[] eventBytes = null;
	private Callback callback = null;

	public KeyEventDispatchTask(RecordedAction action, byte[] eventBytes, Callback callback) {
		this.eventBytes = eventBytes;
		this.action = action;
		this.callback = callback;
	}

	public void run() {
		if (action != null) {
			RecorderRegistry.getContext().addRecord(action);
		}
		
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(eventBytes, 0, eventBytes.length);
		parcel.setDataPosition(0);
		KeyEvent event = (KeyEvent) parcel.readValue(null);
		parcel.recycle();
		callback.dispatchKeyEvent(event);
	}
}
