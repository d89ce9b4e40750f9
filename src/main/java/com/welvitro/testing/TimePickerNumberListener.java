/*
 * Wraps a NumberPicker value listener inside a time picker. Each value change first goes to the
 * previous listener, then the linked TimeChangedListener records the picker's current hour and
 * minute, with suppressNext keeping that call away from the picker's own time listener.
 */
package com.welvitro.testing;

import android.widget.NumberPicker;
import android.widget.TimePicker;

class TimePickerNumberListener implements NumberPicker.OnValueChangeListener {

    final TimePickerHelper owner;

    private NumberPicker.OnValueChangeListener delegate;
    private TimeChangedListener timeListener;
    private TimePicker timePicker;

    public TimePickerNumberListener(TimePickerHelper timePickerHelper, TimePicker timePicker, NumberPicker.OnValueChangeListener delegate) {
        owner = timePickerHelper;
        this.delegate = delegate;
        this.timePicker = timePicker;
    }

    public void setTimeListener(TimeChangedListener listener) {
        timeListener = listener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (delegate != null) {
            delegate.onValueChange(picker, oldVal, newVal);
        }
        // Without a linked TimeChangedListener, value changes are forwarded but not recorded.
        if (timeListener != null) {
            timeListener.suppressNext();
            timeListener.onTimeChanged(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        }
    }
}
