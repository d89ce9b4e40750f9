package com.welvitro.testing;

import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;

/**
 * Records date changes as "wDate", forwards them, and reinstalls itself if the listener was
 * replaced.
 */
class DateChangedWrapper implements OnDateChangedListener {
	final DatePickerHooks owner;
	private OnDateChangedListener delegate = null;
	
	public DateChangedWrapper(DatePickerHooks owner, OnDateChangedListener delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// report the new date
		Object[] args = { new Coordinate3(year, monthOfYear + 1, dayOfMonth) };
		ViewActionRecord actionRecord = new ViewActionRecord(view, "wDate", args, true);
		owner.recorder.addRecord(actionRecord);
		if (delegate != null) {
			delegate.onDateChanged(view, year, monthOfYear, dayOfMonth);
		}
		// if the listener has been replaced, install ours again
		try {
			// get the current listener
			OnDateChangedListener currentListener = owner.getCurrentListener(view);
			// A new listener set meanwhile is wrapped in turn, keeping the recording in front.
			if (currentListener != this) {
				// wasn't our listener, we need to replace it
				if (currentListener == delegate) // the previous listener was restored, reinstall ourselves directly
					view.init(view.getYear(), view.getMonth(), view.getDayOfMonth(), this);
				else
					owner.replaceListener(view, currentListener);
			}
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}	
}
