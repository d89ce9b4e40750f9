/*
 * Answers two integer properties for list-like views: an item count that leaves out header and
 * footer views, and the adapter position of the selected view. getProperty matches names without
 * regard to case and returns null for any other name. Each helper calls the AbsListView API
 * directly when the view is one. Otherwise it looks up same-named methods by reflection through
 * ReflectionUtils, so any view class that exposes them works too.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AbsListView;

import java.lang.reflect.Method;
import java.util.UUID;

public class AdapterViewProvider extends ViewMatcherBase {
    private static final String itemCountProperty = "wItemCount";
    private static final String focusProperty = "wFocus";
    /**
     * Exact parameter list for the reflective getPositionForView(View) lookup.
     */
    private static Class[] viewParameterTypes = new Class[]{View.class};

    public AdapterViewProvider() {
        super(UUID.fromString("CA136483-03B9-4a58-9B3C-C1491FE343C1"));
        names.add(itemCountProperty);
        names.add(focusProperty);
    }

    public Object getProperty(View v, String name, Object[] params) {
        Integer result = null;

        if (itemCountProperty.equalsIgnoreCase(name)) {
            result = getItemCount(v);
        } else if (focusProperty.equalsIgnoreCase(name)) {
            result = getFocusedPosition(v);
        }

        return result;
    }

    private int getItemCount(View v) {
        int result = 0;
        if (v instanceof AbsListView) {
            result = ((AbsListView) v).getCount();
        } else {
            Method m;
            Integer temp;

            // With Integer.TYPE only a method returning primitive int is accepted; a missing
            // method gives a null result, which is counted as 0.
            m = ReflectionUtils.findMethod(v, "getCount", null, Integer.TYPE);
            temp = (Integer) ReflectionUtils.invokeMethod(m, v, null);
            result = temp != null ? (int) temp : 0;
        }

        // Header and footer views are subtracted on both paths; for example getCount 12 with one
        // header and one footer gives 10.
        return result - getHeaderFooterCount(v);
    }

    private int getHeaderFooterCount(View v) {
        int result = 0;
        Integer temp;
        Method m;

        // A view without these methods contributes 0 for each, so nothing is subtracted.
        m = ReflectionUtils.findMethod(v, "getHeaderViewsCount", null, Integer.TYPE);
        temp = (Integer) ReflectionUtils.invokeMethod(m, v, null);
        result += temp != null ? (int) temp : 0;

        m = ReflectionUtils.findMethod(v, "getFooterViewsCount", null, Integer.TYPE);
        temp = (Integer) ReflectionUtils.invokeMethod(m, v, null);
        result += temp != null ? (int) temp : 0;

        return result;
    }

    private int getFocusedPosition(View v) {
        // -1 means nothing is selected, and it stays -1 when getSelectedView returns null.
        Integer result = -1;

        if (v instanceof AbsListView) {
            AbsListView av = (AbsListView) v;
            View child = av.getSelectedView();
            if (child != null) {
                result = av.getPositionForView(child);
            }
        } else {
            View child;
            Method m;

            m = ReflectionUtils.findMethod(v, "getSelectedView", null, View.class);
            child = (View) ReflectionUtils.invokeMethod(m, v, null);
            if (child != null) {
                m = ReflectionUtils.findMethod(v, "getPositionForView", AdapterViewProvider.viewParameterTypes, Integer.TYPE);
                result = (Integer) ReflectionUtils.invokeMethod(m, v, new Object[]{child});
            }
        }

        // On the reflective path a missing getPositionForView leaves result null, which comes out
        // as 0 rather than -1.
        return result != null ? (int) result : 0;
    }
}
