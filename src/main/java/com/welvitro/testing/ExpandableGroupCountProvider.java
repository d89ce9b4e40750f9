/*
 * Reports the number of groups in an expandable list's adapter under one property name; other
 * names give null. An ExpandableListView is read directly. Any other view is probed by reflection
 * for a getExpandableListAdapter method whose result has an int getGroupCount.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.UUID;

public class ExpandableGroupCountProvider extends ViewMatcherBase {
        private static final String groupCountProperty = "wGroupCount";

        public ExpandableGroupCountProvider() {
            super(UUID.fromString("ADAD8E64-A546-45d0-BC55-564B73086F92"));
            names.add(groupCountProperty);
        }

        public Object getProperty(View v, String name, Object[] params) {
            Integer result = null;

            if (groupCountProperty.equalsIgnoreCase(name)) {
                // Starts at 0, so a view with no adapter reports zero groups.
                Integer value  = 0;

                // it's either ExpandableListView
                if(v instanceof ExpandableListView) {
                    ExpandableListAdapter adapter = ((ExpandableListView)v).getExpandableListAdapter();
                    if( adapter != null) {
                        value = adapter.getGroupCount();
                    }
                } else {
                    // or has getExpandableListAdapter() returning an adapter with getGroupCount()
                    Method m = ReflectionUtils.findMethod(v, "getExpandableListAdapter", null, null);
                    Object adapter = ReflectionUtils.invokeMethod(m, v, null);
                    if( adapter != null) {
                        m = ReflectionUtils.findMethod(adapter, "getGroupCount", null, Integer.TYPE);
                        // A missing int getGroupCount makes this null, and the property then comes
                        // back null rather than 0.
                        value = (Integer) ReflectionUtils.invokeMethod(m, adapter, null);
                    }
                }

                result = value;
            }

            return result;
        }
    }
