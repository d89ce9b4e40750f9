/*
 * Matcher under the public typeId UUID that adds no property names and answers every key with
 * null.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public class DefaultProperties extends ViewMatcherBase {
    public final static UUID typeId = UUID.fromString("106BB607-2CFB-4ef1-A916-48B0C314E1F8");

    public DefaultProperties() {
        super(typeId);
    }

    public Object getProperty(View view, String key, Object[] value) {
        return null;
    }
}
