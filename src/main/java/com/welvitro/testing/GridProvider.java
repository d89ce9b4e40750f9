/*
 * Reports column and row counts for grid-like views through reflective getNumColumns and getCount
 * calls; other names give null. The row count is derived from the column count, so both need the
 * view to expose getNumColumns with an int return.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.GridView;

import java.lang.reflect.Method;
import java.util.UUID;

public class GridProvider extends ViewMatcherBase {
    private static final String rowCountProperty = "wRowCount";
    private static final String columnCountProperty = "wColumnCount";

    public GridProvider() {
        super(UUID.fromString("2AC8BE06-D560-4e21-866C-8315FAF64454"));
        names.add(rowCountProperty);
        names.add(columnCountProperty);
    }

    public Object getProperty(View v, String name, Object[] params) {
        Integer result = null;

        if (columnCountProperty.equalsIgnoreCase(name)) {
            result = getColumnCount(v);
        } else if (rowCountProperty.equalsIgnoreCase(name)) {
            result = getRowCount(v);
        }

        return result;
    }

    private int getColumnCount(View v) {
        Integer result = 0;
        Method m;

        m = ReflectionUtils.findMethod(v, "getNumColumns", null, Integer.TYPE);
        result = (Integer) ReflectionUtils.invokeMethod(m, v, null);

        // 0 when no getNumColumns returning int is found.
        return result != null ? (int) result : 0;
    }

    private int getRowCount(View v) {
        int result = 0;
        int numColumns = getColumnCount(v);
        // A column count of zero skips the division, and the row count stays 0.
        if (numColumns != 0) {
            Method m;
            int totalCount = 0;

            m = ReflectionUtils.findMethod(v, "getCount", null, Integer.TYPE);

            if (m != null) {
                totalCount = (Integer) ReflectionUtils.invokeMethod(m, v, null);

                // rows are not computed when the column count is auto-fit
                if (numColumns != GridView.AUTO_FIT) {
                    // A partial last row counts as a full row: 10 items in 3 columns give
                    // ceil(3.33) = 4.
                    result = (int) Math.ceil((double) totalCount / (double) numColumns);
                }
            }
        }
        return result;
    }
}
