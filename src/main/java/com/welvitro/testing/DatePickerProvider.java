/*
 * Reports a date picker's current, minimum and maximum dates as strings built by
 * DateTimeFormatter.formatDate; getProperty matches three names without regard to case and returns
 * null for others. The current date comes from a long millisecond getter when the view has one,
 * and otherwise from separate day, month and year getters. The minimum and maximum dates need
 * millisecond getters. Millisecond values go through formatMillis, which reads the fields back
 * with a Calendar in the default time zone.
 */
package com.welvitro.testing;

import android.view.View;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.UUID;

public class DatePickerProvider extends ViewMatcherBase {
    private static final String dateProperty = "wDate";
    private static final String minDateProperty = "wMinDate";
    private static final String maxDateProperty = "wMaxDate";

    public DatePickerProvider() {
        super(UUID.fromString("B65167C8-B736-45d4-9F7A-F535902BAA65"));
        names.add(dateProperty);
        names.add(maxDateProperty);
        names.add(minDateProperty);
    }

    public Object getProperty(View v, String name, Object[] params) {
        String result = null;

        if (dateProperty.equalsIgnoreCase(name)) {
            result = getDate(v);
        } else if (minDateProperty.equalsIgnoreCase(name)) {
            result = getMinDate(v);
        } else if (maxDateProperty.equalsIgnoreCase(name)) {
            result = getMaxDate(v);
        }

        return result;
    }

    /**
     * The millisecond form takes priority; the day, month and year getters are only tried when a
     * long-returning getDate is missing or gives null.
     */
    private String getDate(View v) {
        String result = getDateMillis(v);
        if (result == null) {
            result = getDateParts(v);
        }
        return result;
    }

    private String getDateMillis(View v) {
        String result = null;
        Long value;
        Method m;

        m = ReflectionUtils.findMethod(v, "getDate", null, Long.TYPE);
        value = (Long) ReflectionUtils.invokeMethod(m, v, null);

        if (value != null) {
            result = formatMillis(value);
        }
        return result;
    }

    private String getDateParts(View v) {
        Integer day = 0;
        Integer month = 0;
        Integer year = 0;
        boolean fail = false;

        Method m = ReflectionUtils.findMethod(v, "getDayOfMonth", null, Integer.TYPE);
        day = (Integer) ReflectionUtils.invokeMethod(m, v, null);
        // fail records only whether each getter was found; the chain stops at the first missing
        // one and the method returns null.
        fail = (m == null);

        if (!fail) {
            m = ReflectionUtils.findMethod(v, "getMonth", null, Integer.TYPE);
            month = (Integer) ReflectionUtils.invokeMethod(m, v, null);
            fail = (m == null);
        }

        if (!fail) {
            m = ReflectionUtils.findMethod(v, "getYear", null, Integer.TYPE);
            year = (Integer) ReflectionUtils.invokeMethod(m, v, null);
            fail = (m == null);
        }

        if (!fail) {
            return formatDate(year, month, day);
        }
        return null;
    }

    private String getMinDate(Object v) {
        Long value;
        String result = null;
        Method m = ReflectionUtils.findMethod(v, "getMinDate", null, Long.TYPE);
        value = (Long) ReflectionUtils.invokeMethod(m, v, null);

        if (value != null) {
            result = formatMillis(value);
        }
        return result;
    }

    private String getMaxDate(Object v) {
        Long value;

        Method m = ReflectionUtils.findMethod(v, "getMaxDate", null, Long.TYPE);
        value = (Long) ReflectionUtils.invokeMethod(m, v, null);

        // Null when there is no getMaxDate that returns a long.
        return value != null ? formatMillis(value) : null;
    }

    private String formatDate(int year, int monthOfYear, int dayOfMonth) {
        return DateTimeFormatter.formatDate(year, monthOfYear, dayOfMonth);
    }

    private String formatMillis(long date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);

        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based and is passed on unchanged; formatDate adds one, so month
        // index 2 is written as 3.
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        return formatDate(year, month, day);
    }
}
