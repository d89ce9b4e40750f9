/*
 * Lists the root views of the process's windows by reading the window manager singleton through
 * reflection. The static initializer resolves the class and field names for the running API level
 * once. getViews then reads the singleton and its mViews, which may be an array or a List, and
 * copies it into a View array. If resolving or reading fails, getViews returns an empty array.
 */
package com.welvitro.testing;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class WindowViewsAccessor {

    protected static Field viewsField = null, managerField = null;

    static {
        try {
            Class<?> managerClass = Class.forName(WindowViewsAccessor.getWindowManagerClassName());
            managerField = managerClass.getDeclaredField(WindowViewsAccessor.getWindowManagerFieldName());
            managerField.setAccessible(true);
            viewsField = managerClass.getDeclaredField("mViews");
            viewsField.setAccessible(true);
        } catch (Exception e) {
            // Both fields are reset on any failure, so isReady treats a partial lookup as
            // unusable.
            viewsField = null;
            managerField = null;
        }
    }

    public static View[] getViews() {
        View[] views = new View[0];
        Object output = fetchViews();
        if (output == null) {
            return views;
        }

        ArrayList<View> result = toViewList(output);
        // List.remove(null) takes out the first null element, if there is one.
        result.remove(null);
        if (result.size() > 0) {
            views = result.toArray(new View[result.size()]);
        }
        return views;
    }

    protected static String getWindowManagerFieldName() {
        String result;
        int apiLevel = Build.VERSION.SDK_INT;
        // E.g. API 15 lies between HONEYCOMB_MR2 (13) and JELLY_BEAN_MR1 (17), so the field is
        // sWindowManager in WindowManagerImpl.
        if (apiLevel >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            result = "sDefaultWindowManager";
        } else if (apiLevel >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            result = "sWindowManager";
        } else {
            result = "mWindowManager";
        }
        return result;
    }

    protected static String getWindowManagerClassName() {
        String result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
            ? "android.view.WindowManagerGlobal"
            : "android.view.WindowManagerImpl";
        return result;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<View> toViewList(Object value) {
        ArrayList<View> result = new ArrayList<View>();
        // An array is copied as View[], a List is copied element by element, and any other type
        // gives an empty list.
        if (value.getClass().isArray()) {
            result.addAll(Arrays.asList((View[]) value));
        } else if (value instanceof List<?>) {
            result.addAll((List<View>) value);
        }
        return result;
    }

    private static Object fetchViews() {
        Object result = null;
        try {
            if (isReady()) {
                // The null receiver reads the field as a static one; any exception is printed and
                // null is returned, which getViews turns into an empty array.
                Object instance = managerField.get(null);
                result = viewsField.get(instance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static boolean isReady() {
        return viewsField != null && managerField != null;
    }

}
