/*
 * Exposes three action-bar properties to a property lookup. The constructor registers the names
 * with the base class so supportsProperty finds them, and getProperty maps a name, ignoring case,
 * to a count or an index. The options-menu item count is read by reflection from the view's
 * private fields, while the navigation values come from the current activity's action bar.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public class ActionBarProperties extends ViewMatcherBase {

    private static final String itemCountKey = "wItemCount";
    private static final String navItemCountKey = "wNavItemCount";
    private static final String selectedNavItemKey = "wSelectedNavItem";

    public ActionBarProperties() {
        // The UUID is handed to ViewMatcherBase and returned by getId.
        super(UUID.fromString("CC5708B0-0366-4518-9B81-A7AE280ABBEE"));
        names.add(itemCountKey);
        names.add(navItemCountKey);
        names.add(selectedNavItemKey);
    }

    public Object getProperty(View view, String property, Object[] args) {
        Object result = null;

        // An unknown name falls through every branch and gives null, while a known one returns a
        // boxed int.
        if (itemCountKey.equalsIgnoreCase(property)) {
            result = getItemCount(view);
        } else if (navItemCountKey.equalsIgnoreCase(property)) {
            result = getNavItemCount(view);
        } else if (selectedNavItemKey.equalsIgnoreCase(property)) {
            result = getSelectedNavItem(view);
        }

        return result;
    }

    private int getItemCount(View view) {
        int result = 0;

        // Reads mOptionsMenu on the view, then mItems on that menu, and calls size on it; a null
        // at either step leaves the count at 0.
        Object optionsMenu = ReflectionUtils.getFieldValue(ReflectionUtils.findField(view, "mOptionsMenu"), view);

        if (optionsMenu != null) {
            Object items = ReflectionUtils.getFieldValue(ReflectionUtils.findField(optionsMenu, "mItems"), optionsMenu);

            if (items != null) {
                result = (Integer)ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(items, "size", null, int.class), items, null);
            }
        }

        return result;
    }

    private int getNavItemCount(View view) {
        int result = 0;

        // Uses the current activity's action bar, not the view passed in, and gives 0 if there is
        // no action bar.
        android.app.ActionBar actionBar = TestHub.getCurrentActivity().getActionBar();
        if (actionBar != null) {
            result = actionBar.getNavigationItemCount();
        }

        return result;
    }

    private int getSelectedNavItem(View view) {
        int result = 0;

        // Reads the same source as getNavItemCount, so the view argument is not consulted.
        android.app.ActionBar actionBar = TestHub.getCurrentActivity().getActionBar();
        if (actionBar != null) {
            result = actionBar.getSelectedNavigationIndex();
        }

        return result;
    }

}
