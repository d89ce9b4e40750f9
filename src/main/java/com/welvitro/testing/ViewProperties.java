/*
 * Answers generic view properties: the names listed by ViewPropertyHelper plus Exists,
 * JavaClassName and JavaFullClassName. getProperty first lets ViewPropertyHelper resolve the key
 * and falls through to the three local keys only when the helper reports not found, so a helper
 * name would take precedence over a local one.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;

import java.util.UUID;

public class ViewProperties extends ViewMatcherBase {
    public final static String EXISTS_KEY = "Exists";
    public final static String CLASS_NAME_KEY = "JavaClassName";
    public final static String FULL_CLASS_NAME_KEY = "JavaFullClassName";

    public ViewProperties() {
        super(UUID.fromString("2CFFDC9E-4E91-4ea7-8A9F-5AEAF90A47D2"));
        names.add(EXISTS_KEY);
        names.add(CLASS_NAME_KEY);
        names.add(FULL_CLASS_NAME_KEY);

        String[] props = ViewPropertyHelper.getPropertyNames();
        for (int i = 0; i < props.length; ++i) {
            names.add(props[i]);
        }
    }

    public Object getProperty(View view, String key, Object[] value) {
        Object result = null;
        PropertyResult pr = ViewPropertyHelper.resolveProperty(view, key);
        // The found flag, not a null test, decides the fallthrough, because a helper value can
        // legitimately be false or 0.
        if (pr.found)
            result = pr.value;
        else if (EXISTS_KEY.equalsIgnoreCase(key))
            result = exists(view);
        else if (CLASS_NAME_KEY.equalsIgnoreCase(key))
            result = getJavaClassName(view);
        else if (FULL_CLASS_NAME_KEY.equalsIgnoreCase(key))
            result = getJavaFullClassName(view);

        return result;
    }

    private static boolean exists(View v) {
        TestHub.waitForIdle();

        // A view with no parent is detached; otherwise it exists only when its root view matches
        // the root of one of TestHub's window views.
        if (v.getParent() == null)
            return false;

        View[] w = TestHub.getWindowViews();
        View rootView = v.getRootView();
        for (int i = 0; i < w.length; ++i)
            if (rootView == w[i].getRootView())
                return true;

        return false;
    }

    private static String getJavaClassName(View v) {
        Class cl = getViewClass(v);
        return cl.getSimpleName();
    }

    private static String getJavaFullClassName(View v) {
        Class cl = getViewClass(v);
        return cl.getName();
    }

    private static Class getViewClass(View v) {
        Class c;
        // Root layouts report ViewGroup instead of their concrete class, so their names read
        // ViewGroup and android.view.ViewGroup.
        boolean ok = ViewTypes.isRootLayout(v);

        if (ok)
            c = ViewGroup.class;
        else
            c = v.getClass();
        return c;
    }
}
