/*
 * Exposes a view's checked state as an integer, 1 when checked and 0 otherwise, through
 * ViewUtils.isChecked; only wState is answered, and other names give null.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public class ToggleStateProvider extends ViewMatcherBase{
    private static final String stateProperty = "wState";

    public ToggleStateProvider() {
        super(UUID.fromString("50C4E358-BC07-4fa5-B0BD-5B878F34815D"));
        names.add(stateProperty);
    }

    public Object getProperty(View v, String name, Object[] params) {
        Integer result = null;

        if (stateProperty.equalsIgnoreCase(name)) {
            result = ViewUtils.isChecked(v)? 1: 0;
        }

        return result;
    }
}
