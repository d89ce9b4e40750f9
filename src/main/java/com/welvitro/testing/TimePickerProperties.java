/*
 * Answers wTime with the view's current time formatted by DateTimeFormatter.formatTime, reading
 * hour and minute through reflective calls to getCurrentHour and getCurrentMinute, both returning
 * Integer. Any other key gives null.
 */
package com.welvitro.testing;

import android.view.View;

import java.lang.reflect.Method;
import java.util.UUID;

public class TimePickerProperties extends ViewMatcherBase {
    private static final String TIME_KEY = "wTime";

    public TimePickerProperties() {
        super(UUID.fromString("9A123C4E-66B5-4895-B24E-1782CE56742B"));
        names.add(TIME_KEY);
    }

    public Object getProperty(View v, String key, Object[] value) {
        String result = null;
        if (TIME_KEY.equalsIgnoreCase(key)) {
            result = getTime(v);
        }

        return result;
    }

    String getTime(View view) {
        Integer hour = 0;
        Integer minutes = 0;

        Method m = ReflectionUtils.findMethod(view, "getCurrentHour", null, Integer.class);
        hour = (Integer) ReflectionUtils.invokeMethod(m, view, null);

        m = ReflectionUtils.findMethod(view, "getCurrentMinute", null, Integer.class);
        minutes = (Integer) ReflectionUtils.invokeMethod(m, view, null);

        // A null hour or minute counts as 0 and seconds are always 0; e.g. hour 14 with a null
        // minute calls formatTime(14, 0, 0).
        return DateTimeFormatter.formatTime(
                hour != null ? hour : 0,
                minutes != null ? minutes : 0, 0);
    }
}
