/*
 * Adds the ControlText key to the inherited names list and answers it, in any letter case, with
 * ViewUtils.getText for the view; any other key yields null.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

/**
 * Exposes the view text from ViewUtils.getText under the key ControlText.
 */
public class ControlTextProperties extends ViewMatcherBase {
    private static final String CONTROL_TEXT_KEY = "ControlText";

    public ControlTextProperties() {
        super(UUID.fromString("5E47A71A-CC3D-4d00-A8B1-83BE15C0DE86"));
        names.add(CONTROL_TEXT_KEY);
    }

    public Object getProperty(View v, String key, Object[] value) {
        String result = null;

        if (CONTROL_TEXT_KEY.equalsIgnoreCase(key)) {
            result = ViewUtils.getText(v);
        }

        return result;
    }
}
