/*
 * Records the click action, if any, and then replays its owner's touch event through the window
 * callback. The event is rebuilt so that its down time is the latest replayed ACTION_DOWN while
 * the original down-to-event duration is kept.
 */
package com.welvitro.testing;

import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

class TouchDispatchTask implements Runnable {
	final ClickEventDispatcher owner;
	private ActionRecord action  = null;
	
	public TouchDispatchTask(ClickEventDispatcher owner, ActionRecord action) {
		this.owner = owner;
		this.action = action;
	}
	public void run() {
		if (action != null) {
			RecorderRegistry.getContext().addRecord(action);
		}
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(owner.eventBytes, 0, owner.eventBytes.length);
		parcel.setDataPosition(0);
		MotionEvent event = (MotionEvent)parcel.readValue(null);
		parcel.recycle();

		// ACTION_MASK drops the pointer index bits, so only a first-pointer down resets the shared
		// down time.
		if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			owner.lastDownTime = SystemClock.uptimeMillis();
		}

		dispatchPointerEvent(event);
	}

	private void dispatchPointerEvent(MotionEvent event) {
		//recreate event, replacing this time with  down timestamp for simulation sanity
		final int count = event.getPointerCount();
		PointerProperties[] pp = new PointerProperties[count];
		PointerCoords[] pc = new PointerCoords[count];
		for (int p = 0; p< count; p++) {
			pp[p] = new PointerProperties();
			pc[p] = new PointerCoords();
			event.getPointerProperties(p, pp[p]);
			event.getPointerCoords(p, pc[p]);
		}
		
		//shift event time so it will follow down action
		long eventTime = event.getEventTime();
		long downTime = event.getDownTime();
		long duration = eventTime - downTime;
		// For example, an original down time of 1000 and event time of 1150 give a duration of
		// 150. With lastDownTime at 50000, the copy has a down time of 50000 and an event time of
		// 50150.
		downTime = owner.lastDownTime;
		
		MotionEvent copy = MotionEvent.obtain(downTime, downTime + duration, event.getAction(), count, pp, pc, event.getMetaState(), event.getButtonState(), event.getXPrecision(), event.getYPrecision(), event.getDeviceId(), event.getEdgeFlags(), event.getSource(), event.getFlags());
		owner.callback.dispatchTouchEvent(copy);
		// Only the rebuilt copy is recycled here; the parsed event is not.
		copy.recycle();
	}
}
