/*
 * Answers wPosition, wMin and wMax for scrollable views as Integers, chosen by key in any letter
 * case; other keys give null. Position reads the horizontal offset and falls back to the vertical
 * one, the minimum is always 0, and the maximum is the scroll range reached by reflection minus
 * the view's visible size.
 */
package com.welvitro.testing;

import android.view.View;

import java.lang.reflect.Method;
import java.util.UUID;

public class ScrollPositionProperties extends ViewMatcherBase {
    private static final String POSITION_KEY = "wPosition";
    private static final String MIN_KEY = "wMin";
    private static final String MAX_KEY = "wMax";

    public ScrollPositionProperties() {
        super(UUID.fromString("3F9DDCDD-FAA8-4f91-B80B-F8FFB9E0677C"));
        names.add(MAX_KEY);
        names.add(MIN_KEY);
        names.add(POSITION_KEY);
    }

    public Object getProperty(View v, String key, Object[] value) {
        Integer result = null;
        if (MAX_KEY.equalsIgnoreCase(key)) {
            result = getMaxScroll(v);
        } else if (MIN_KEY.equalsIgnoreCase(key)) {
            result = getMinScroll(v);
        } else if (POSITION_KEY.equalsIgnoreCase(key)) {
            result = getScrollPosition(v);
        }

        return result;
    }

    private Integer getScrollPosition(View v) {
        Integer scrollPos = 0;
        scrollPos = v.getScrollX();
        // A zero horizontal offset means the vertical one is used, e.g. x 0 and y 240 give 240;
        // when both are non-zero, x wins.
        if (scrollPos == 0) {
            scrollPos = v.getScrollY();
        }

        return scrollPos;
    }

    private Integer getMinScroll(View v) {
        return 0;
    }

    private Integer getMaxScroll(View v) {
        // Probing with 1 and -1 tests both directions, so a view resting at either end still
        // counts as scrollable.
        int component = 1;

        Integer scrollMax = 0;

        if (v.canScrollHorizontally(component) || v.canScrollHorizontally(-component)) {
            // computeHorizontalScrollRange is protected on View, hence reflection; e.g. range 1500
            // with width 500 gives a maximum of 1000.
            Method method = ReflectionUtils.findMethod(v, "computeHorizontalScrollRange",
                    null, int.class);

            if (method != null) {
                scrollMax = (Integer) ReflectionUtils.invokeMethod(method, v, null);
                if (scrollMax != null) {
                    scrollMax -= v.getWidth();
                }
            }
        }

        // When both axes scroll, the vertical result overwrites the horizontal one.
        if (v.canScrollVertically(component) || v.canScrollVertically(-component)) {
            Method method = ReflectionUtils.findMethod(v, "computeVerticalScrollRange",
                    null, int.class);

            if (method != null) {
                scrollMax = (Integer) ReflectionUtils.invokeMethod(method, v, null);
                // A null invoke result skips the subtraction and is returned as null.
                if (scrollMax != null) {
                    scrollMax -= v.getHeight();
                }
            }
        }

        return scrollMax;
    }
}
