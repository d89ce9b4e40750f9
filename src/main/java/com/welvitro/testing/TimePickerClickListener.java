/*
 * Wraps a click listener on a time picker. After the previous listener runs, it makes the linked
 * TimeChangedListener record the picker's current hour and minute. suppressNext keeps that call
 * from reaching the picker's own time listener. Until setTimeListener is called, clicks are only
 * forwarded.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TimePicker;

class TimePickerClickListener implements OnClickListener {

    final TimePickerHelper owner;

    private OnClickListener delegate = null;
    private TimeChangedListener timeListener = null;
    private TimePicker timePicker = null;

    public TimePickerClickListener(TimePickerHelper timePickerHelper, TimePicker timePicker, OnClickListener delegate) {
        owner = timePickerHelper;
        this.delegate = delegate;
        this.timePicker = timePicker;
    }

    public void setTimeListener(TimeChangedListener listener) {
        timeListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The delegate runs first, so the hour and minute are read after it has handled the click.
        if (delegate != null)
            delegate.onClick(view);
        if (timeListener != null) {
            timeListener.suppressNext();
            timeListener.onTimeChanged(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        }
    }
}
