/*
 * Answers wFocusedTab and wTabCount for tab hosts as Integers, chosen by key in any letter case;
 * other keys give null. A TabHost is read through its own API, while any other view is probed by
 * reflection for getCurrentTab, and for getTabWidget followed by getTabCount on the returned
 * object.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.lang.reflect.Method;
import java.util.UUID;

public class TabHostProperties extends ViewMatcherBase {
    private static final String TAB_COUNT_KEY = "wTabCount";
    private static final String FOCUSED_TAB_KEY = "wFocusedTab";


    public TabHostProperties() {
        super(UUID.fromString("32C1FC79-956C-42e7-A75C-0E72A2696D57"));
        names.add(FOCUSED_TAB_KEY);
        names.add(TAB_COUNT_KEY);
    }

    public Object getProperty(View v, String key, Object[] value) {
        Integer result = null;

        if (FOCUSED_TAB_KEY.equalsIgnoreCase(key)) {
            result = getFocusedTab(v);
        } else if (TAB_COUNT_KEY.equalsIgnoreCase(key)) {
            result = getTabCount(v);
        }

        return result;
    }

    /**
     * Yields -1 when the view has no current tab or it cannot be read.
     */
    private int getFocusedTab(View v) {
        int result = -1;
        if (v instanceof TabHost) {
            result = ((TabHost) v).getCurrentTab();
        } else {
            Method m = ReflectionUtils.findMethod(v, "getCurrentTab", null, int.class);
            Integer current = (Integer) ReflectionUtils.invokeMethod(m, v, null);
            if (current != null) {
                result = current;
            }
        }

        return result;
    }

    private int getTabCount(View v) {
        Integer result = 0;
        if (v instanceof TabHost) {
            TabWidget w = ((TabHost) v).getTabWidget();
            if (w != null) {
                result = w.getTabCount();
            }
        } else {
            // getTabWidget is looked up without a fixed return type, and the count is then read
            // reflectively from whatever object it returns.
            Method m = ReflectionUtils.findMethod(v, "getTabWidget", null, null);
            Object w = ReflectionUtils.invokeMethod(m, v, null);
            if (w != null) {
                m = ReflectionUtils.findMethod(w, "getTabCount", null, int.class);
                result = (Integer) ReflectionUtils.invokeMethod(m, w, null);
            }
        }

        // Covers a null reflective getTabCount result; a host whose widget is null also stays at
        // 0.
        if (result == null) {
            result = 0;
        }

        return result;
    }
}
