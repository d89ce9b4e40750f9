/*
 * Answers wText with the view's query, got by reflectively calling a getQuery method that returns
 * CharSequence and converting it with toString. A null query becomes an empty string, and any
 * other key gives null.
 */
package com.welvitro.testing;

import android.view.View;

import java.lang.reflect.Method;
import java.util.UUID;

public class SearchTextProperties extends ViewMatcherBase {
    private static final String TEXT_KEY = "wText";

    public SearchTextProperties() {
        super(UUID.fromString("D0764FDB-109A-40e7-95C1-B6E28EB4444A"));
        names.add(TEXT_KEY);
    }

    public Object getProperty(View v, String key, Object[] value) {
        Object result = null;

        if (TEXT_KEY.equalsIgnoreCase(key)) {
            result = getText(v);
        }

        return result;
    }

    /**
     * Works on any object that exposes getQuery, not only views.
     */
    public String getText(Object object) {
        Method gm = ReflectionUtils.findMethod(object, "getQuery", null, CharSequence.class);
        Object o = ReflectionUtils.invokeMethod(gm, object, null);

        String result = "";
        if (o != null) {
            result = o.toString();
        }

        return result == null ? "" : result;
    }
}
