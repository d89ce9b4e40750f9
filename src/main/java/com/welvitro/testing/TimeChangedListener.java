/*
 * Wraps a TimePicker's time-changed listener. Every change, including the calls made by the
 * picker's click and number listeners, is recorded as a "wTime" record holding the hour and
 * minute. After suppressNext, the next call is recorded but does not reach the previous listener.
 */
package com.welvitro.testing;

import android.widget.TimePicker;

class TimeChangedListener implements TimePicker.OnTimeChangedListener {

    final TimePickerInstaller owner;

    private TimePicker.OnTimeChangedListener delegate = null;
    private boolean suppressed = false;

    public TimeChangedListener(TimePickerInstaller timePickerInstaller, TimePicker.OnTimeChangedListener delegate2) {
        owner = timePickerInstaller;
        delegate = delegate2;
    }

    @Override
    public void onTimeChanged(TimePicker picker, int hourOfDay, int minute) {
        ViewActionRecord pickerRecord = new ViewActionRecord(picker, "wTime",
                new Object[]{new IntPair(hourOfDay, minute)}, true);
        owner.recorder.addRecord(pickerRecord);

        // The flag is cleared on every call, so one suppressNext skips exactly one forward.
        boolean notify = !suppressed;
        suppressed = false;

        if (delegate != null && notify) {
            delegate.onTimeChanged(picker, hourOfDay, minute);
        }
    }

    void suppressNext() {
        suppressed = true;
    }
}
