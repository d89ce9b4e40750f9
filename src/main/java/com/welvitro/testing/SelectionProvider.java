/*
 * Treats a view's children as selectable items. The item count is the child count, and the
 * selected item is the index of a checked child. Both go through ViewUtils, so non-ViewGroup views
 * with matching methods also work; other names give null.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public class SelectionProvider extends ViewMatcherBase{
        private final String itemCountProperty = "wItemCount";
        private final String selectedItemProperty = "wSelectedItem";


        public SelectionProvider() {
            super(UUID.fromString("55FE907D-772F-4a45-9527-38964A9048B7"));
            names.add(itemCountProperty);
            names.add(selectedItemProperty);
        }

        public Object getProperty(View v, String name, Object[] params) {
            Integer result = null;
            if (itemCountProperty.equalsIgnoreCase(name)) {
                result = getItemCount(v);
            } else if (selectedItemProperty.equalsIgnoreCase(name)) {
                result = getSelectedItem(v);
            }

            return result;
        }

        private int getItemCount(View v) {
            return ViewUtils.getChildCount(v);
        }

        private int getSelectedItem(View v) {
            // note: checked child is the child for which isChecked() returns true
            int count = ViewUtils.getChildCount(v);
            // Stays -1 when no child is checked.
            int result = -1;

            for (int i = 0; i < count; ++i) {
                View child = ViewUtils.getChild(v, i);
                if (child != null) {
                    if (ViewUtils.isChecked(child)) {
                        // The loop does not stop at a match, so the last checked child wins: with
                        // children 1 and 3 checked the result is 3.
                        result = i;
                    }
                }
            }

            return result;
        }
    }
