/*
 * Supports no properties of its own and answers every request with null, whatever the view or
 * name.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public class NullPropertyProvider extends ViewMatcherBase {
    public NullPropertyProvider() {
        super(UUID.fromString("AF4DF9F6-AB9D-4e42-8684-C65B17384FA5"));
    }

    public Object getProperty(View v, String name, Object[] params) {
        return null;
    }

}
