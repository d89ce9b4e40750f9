package com.welvitro.testing;

import android.content.res.Resources;
import android.view.View;

/**
 * A util class to resolve the name used by test expressions
 */
public class ViewNameResolver
{
    /**
     * Used for root layouts, which get no name.
     */
    private static final String EMPTY_NAME = "";

    /**
     * Return the name for the tag's view
     */
    private static String getViewName(View v) {
        // Returns the entry name of the resource id, the class name if the id has no resource, or
        // "NO_ID".
        int id = v.getId();                                           //The view's id

        String name = null;
        Resources resources = v.getResources();
        if (resources != null) {
            if (id != View.NO_ID) {
                try {
                    String fullName = resources.getResourceName(v.getId());
                    return stripResourcePrefix(fullName);
                } catch (Resources.NotFoundException e) {
                    name = v.getClass().getName();
                 }
            } else {
                name = "NO_ID";
            }
        } else {
            name = "NO_ID";
        }

        return name;
    }

    public static String getViewNameOrRoot(View v, WidgetType type) {
        String index = EMPTY_NAME;
        if (type != WidgetType.RootLayout) {
            index = getViewName(v);
        }
        return index;
    }

    /**
     * Strips everything up to the last '/' from the resource name
     */
    protected static String stripResourcePrefix(String s) {
        // With no '/', lastIndexOf gives -1, so the whole string is returned.
        int prefixIndex = s.lastIndexOf("/");
        return s.substring(prefixIndex + 1, s.length());
    }
 
}
