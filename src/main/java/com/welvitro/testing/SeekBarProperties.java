/*
 * Answers wMax, wPosition and wMin for seek and progress bars as Integers, chosen by key in any
 * letter case; other keys give null. Each getter uses the Android widget API when the view has the
 * matching type and otherwise calls a same-named int method by reflection, turning a null
 * reflective result into 0.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.ProgressBar;

import java.lang.reflect.Method;
import java.util.UUID;

public class SeekBarProperties extends ViewMatcherBase {
    private static final String POSITION_KEY = "wPosition";
    private static final String MIN_KEY = "wMin";
    private static final String MAX_KEY = "wMax";

    public SeekBarProperties() {
        super(UUID.fromString("ADD0919D-179B-4981-9C53-3F8AA7EB383A"));
        names.add(MAX_KEY);
        names.add(MIN_KEY);
        names.add(POSITION_KEY);
    }

    public Object getProperty(View v, String key, Object[] value) {
        Integer result = null;
        if (MAX_KEY.equalsIgnoreCase(key)) {
            result = getMax(v);
        } else if (POSITION_KEY.equalsIgnoreCase(key)) {
            result = getProgress(v);
        } else if (MIN_KEY.equalsIgnoreCase(key)) {
            result = getMin(v);
        }

        return result;
    }

    private int getMax(View v) {
        // Any ProgressBar, seek bars included since AbsSeekBar extends it, is read directly.
        if (v instanceof ProgressBar) {
            return ((ProgressBar) v).getMax();
        }

        Method m = ReflectionUtils.findMethod(v, "getMax", null, int.class);
        Integer result = (Integer) ReflectionUtils.invokeMethod(m, v, null);
        return result != null ? result : 0;
    }

    private int getMin(View v) {
        // Seek bars report a minimum of 0 without asking the widget.
        if (v instanceof AbsSeekBar) {
            return 0;
        }

        Method m = ReflectionUtils.findMethod(v, "getMin", null, int.class);
        Integer result = (Integer) ReflectionUtils.invokeMethod(m, v, null);
        return result != null ? result : 0;
    }

    private int getProgress(View v) {
        // Only AbsSeekBar is read directly here, whereas getMax also accepts a plain ProgressBar;
        // any other view goes through reflection.
        if (v instanceof AbsSeekBar) {
            return ((AbsSeekBar) v).getProgress();
        }

        Method m = ReflectionUtils.findMethod(v, "getProgress", null, int.class);
        Integer result = (Integer) ReflectionUtils.invokeMethod(m, v, null);
        return result != null ? result : 0;
    }
}
