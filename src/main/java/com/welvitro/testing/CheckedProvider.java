/*
 * Reports whether a view is checked, as a Boolean under one property name, through
 * ViewUtils.isChecked; any other name gives null.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public class CheckedProvider extends ViewMatcherBase {
        private static final String checkedProperty = "wChecked";

        public CheckedProvider() {
            super(UUID.fromString("EF45D85C-3588-4f98-9140-405DEFA13445"));
            names.add(checkedProperty);
        }

        public Object getProperty(View v, String name, Object[] params) {
            Boolean result = null;

            if (checkedProperty.equalsIgnoreCase(name)) {
                result = ViewUtils.isChecked(v);
            }

            return result;
        }
    }
