/*
 * Matcher under its own type UUID that adds no property names and answers every key with null.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public class FallbackProperties extends ViewMatcherBase {
    public FallbackProperties() {
        super(UUID.fromString("3E063B08-7146-4846-88E0-F12174E36B3C"));
    }

    public Object getProperty(View view, String key, Object[] value) {
        return null;
    }
}
