/*
 * Records each day picked on a CalendarView as a wDate action with year, month and day, then
 * forwards the change to the replaced listener.
 */
package com.welvitro.testing;

import android.widget.CalendarView;
import android.widget.CalendarView.OnDateChangeListener;

class CalendarDateChangeWrapper implements OnDateChangeListener {
	final CalendarHooks owner;
	private OnDateChangeListener delegate = null;
	
	public CalendarDateChangeWrapper(CalendarHooks owner, OnDateChangeListener delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}
	
	@Override
	public void onSelectedDayChange(CalendarView view, int year, int month,
			int dayOfMonth) {
		// The listener's month is zero-based, so it is shifted by one: March arrives as 2 and is
		// stored as 3.
		Object[] args = { new Coordinate3(year, month + 1, dayOfMonth) };
		ViewActionRecord actionRecord = new ViewActionRecord(view, "wDate", args, true);
		owner.recorder.addRecord(actionRecord);
		
		if (delegate != null)
			delegate.onSelectedDayChange(view, year, month, dayOfMonth);
	}
}
