/*
 * Turns touches on adapter-view items into recorded actions, labelling each item by its text when
 * that text is unique among the adapter's items and by its position otherwise. reportTouch first
 * lets handleTabTouch claim action bar tab views, then builds labels with buildItemLabels. It then
 * either passes a "Touch" record to the recorder's navigation handler, when the touched list is
 * the drop-down of the recorder's current spinner, or adds a "TouchItem" or "LongTouchItem" record
 * to the recorder. Items in popup menus carry their MenuItem, read by reflection, as the record's
 * tag. The reflected Method and Field are cached in static fields of AdapterViewHooks and shared
 * by every resolver.
 */
package com.welvitro.testing;

import android.app.ActionBar.Tab;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

class AdapterItemResolver
{
    final AdapterViewHooks owner;
    AdapterItemResolver(AdapterViewHooks owner)
    {
        this.owner = owner;
    }
    
    /**
     * Returns one element for plain lists and two for a menu item in a popup. The first element is
     * the label, either a String or an Integer position; the second is the MenuItem, which may be
     * null.
     */
    protected Object[] buildItemLabels(AdapterView v, View selectedView, int position)
    {
        // a menu item view inside a popup list
        final boolean isWithinPopup =
            v instanceof ListView &&
             selectedView.getClass().getSimpleName().equals("ListMenuItemView") &&
              selectedView.getRootView().getClass().getSimpleName().equals("PopupViewContainer");
        
        // Text is only tried for an ArrayAdapter or a spinner drop-down adapter, and never for
        // popup menu items, so every other adapter labels items by position.
        String itemText = isWithinPopup ? null : v.getAdapter() instanceof ArrayAdapter || v.getAdapter().getClass().getName().equals("android.widget.Spinner$DropDownAdapter") ? itemLabel(v, position) : null;
        
        // the label is only used if no other item has the same one
        if (itemText != null)
        {
            // Uniqueness check, one pass over the adapter on each touch. Example: items "A", "B",
            // "A" and position 0: index 2 also yields "A", so the label is dropped and argv[0]
            // becomes Integer 0.
            int n = v.getCount();

            for (int i = 0; i < n; i++)
            {
                if (i == position)
                {
                    continue;
                }

                // itemLabel returns null for items that are not java.lang values, and equals(null)
                // is false, so such items never clash with a text label.
                String s = itemLabel(v, i);
                if (itemText.equals(s))
                {
                    itemText = null;
                    break;
                }
            }
        }
 
        Object[] argv = new Object[isWithinPopup ? 2 : 1];
        argv[0] = itemText == null ? Integer.valueOf(position) : itemText;
        if (isWithinPopup)
        {
           argv[1] = getMenuItemData(selectedView);
        }
        return argv;
    }
    
    
    protected void reportTouch(AdapterView v, View selectedView, int position, boolean isLongClick)
    {
        boolean tabHandled = false;
        
        tabHandled = handleTabTouch(selectedView);
        if (tabHandled)
        {
            return;
        }
        
        Object[] argv = buildItemLabels(v, selectedView, position);
        String methodName = isLongClick ? "LongTouchItem" : "TouchItem";
        
        boolean navigated = false;
        
        // The spinner path applies only when the touched list's adapter wraps the very
        // SpinnerAdapter of the spinner the recorder is tracking. In that case the touch goes to
        // the navigation handler as "Touch" on the item view, and nothing is added here.
        if (owner.recorder.isSpinnerInteraction())
        {
            SpinnerAdapter dda = owner.recorder.getSpinner().getAdapter();
            Adapter adapter = v.getAdapter();
            // This call must come before getDropDownAdapter so the reflected field is cached.
            // Without it getDropDownAdapter returns null, dda.equals(null) is false, and the touch
            // is recorded as a plain item touch.
            AdapterViewHooks.cacheDropDownAdapter(adapter);
            if (dda.equals(AdapterViewHooks.getDropDownAdapter(adapter)))
            {
                ViewActionRecord record =
                        new ViewActionRecord(selectedView, "Touch", argv, false);
                owner.recorder.getNavHandler().onEvent(owner.recorder, record);
                navigated = true;
            }       
        }
        if (!navigated)
        {
            // A disabled item is skipped only in the two-element popup case; a disabled item in a
            // plain list is still recorded.
            if (!selectedView.isEnabled() && argv.length != 1)
            {
                return;
            }
            Object data = null;
            // The MenuItem is moved out of the arguments into the event tag, so the recorded
            // arguments always hold exactly one label.
            if (argv.length == 2)
            {
                data = argv[1];
                argv = new Object[]{argv[0]};
            }
            // A long touch on a popup menu item is not recorded at all.
            if (!(data instanceof MenuItem && methodName.equals("LongTouchItem")))
            {
                ViewActionRecord record = new ViewActionRecord(v, methodName, argv, false);
                // The record targets the adapter view, but its bounds are those of the touched
                // item view.
                record.viewBounds = ViewBounds.getScreenBounds(selectedView);
                record.event.tag = data;
                owner.recorder.addRecord(record);
            }
        }   
    }
    
    /**
     * Reports a touch on an action bar tab view and returns true; returns false for any other view.
     */
    protected boolean handleTabTouch(View v)
    {
        // Tab views are matched by class-name suffix. getTab is looked up once and cached; if the
        // lookup fails it is retried on the next tab touch, and the touch falls through to the
        // item path because false is returned.
        if (v.getClass().getName().endsWith("ScrollingTabContainerView$TabView"))
        {
            if (AdapterViewHooks.getTabMethod == null)
            {
                try
                {
                    AdapterViewHooks.getTabMethod = v.getClass().getDeclaredMethod("getTab", (Class<?>[])null);
                }
                catch (NoSuchMethodException e)
                {
                    e.printStackTrace();
                }
            }
            if (AdapterViewHooks.getTabMethod != null)
            {
                try
                {
                    Tab tab = (Tab)AdapterViewHooks.getTabMethod.invoke(v, (Object[])null);
                    // A tab record has null arguments and identifies the tab only through the Tab
                    // object in its tag.
                    ViewActionRecord record = new ViewActionRecord(v, "TouchItem", null, false);
                    record.event.tag = tab;
                    owner.recorder.addRecord(record);
                    return true;              
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    
    
    /**
     * Example: with 3 columns, position 7 gives row 2 and column 1. When getNumColumns is not
     * positive, row is the raw position and column is -1.
     */
    protected Object[] gridPosition(AdapterView v, int position)
    {
    	GridView gv = (GridView)v;
        int columns = gv.getNumColumns();
        int row = -1;
        int column = -1;
        if (columns > 0)
        {
            row = position / columns;
            column = position % columns;
        }
        else
        {
            row = position;
            column = -1;
        }

        return new Object[]{row, column};
    }

    private String itemLabel(AdapterView v, int position)
    {
        Object o = v.getItemAtPosition(position);
        String result = null;
        if (o != null)
        {
            // Integer.class.getPackage() is java.lang, so String, Integer and the other boxed
            // values are labelled by toString; app model objects give null and fall back to
            // position.
            Package p = o.getClass().getPackage();
            // only items from the default package or java.lang give a label
            if (p == null || p.equals(Integer.class.getPackage()))
            {
                result = o.toString();
            }
        }
        return result;
    }
    
    private String menuTitle(MenuItem mi)
    {
        CharSequence cs = mi.getTitle();
        // An empty title is treated like no title, so it never counts as a label or as a clash.
        return (cs != null && cs.length() > 0) ? cs.toString() : null;
    }

    /**
     * Returns the title when it is unique among the list's menu items, null when the title is
     * missing or shared, and an empty string when the view is not a list menu item view.
     */
    private String menuItemLabel(AdapterView v, View selectedView, int position)
    {
        String result = null;
        boolean isAlert = v instanceof ListView && 
                           selectedView.getClass().getSimpleName().equals("ListMenuItemView");
        if (isAlert)
        {
            MenuItem mi = getMenuItemData(selectedView);
            result = menuTitle(mi);
            if (result != null)
            {
                ListAdapter adapter = ((ListView)v).getAdapter();
                int n = adapter.getCount();
                for (int i = 0; i < n; i++)
                {
                    if (i == position)
                    {
                        continue;
                    }
                    // Every adapter item is cast to MenuItem, so this loop expects the adapter to
                    // hold only menu items.
                    String s = menuTitle((MenuItem)adapter.getItem(i));
                    if (result.equals(s))
                    {
                        result = null;
                        break;
                    }
                }
            }
        }
        else
        {
            result = "";
        }
        return result;
    }


    /*
     * Reads the menu item behind a list menu item view
     * May return null
     */
    private MenuItem getMenuItemData(final View selectedView)
    {
        MenuItem result  = null;
        // The field is resolved from the class of the first view seen and reused for later views.
        // If it is missing, it stays null and the lookup is repeated on every call.
        if (AdapterViewHooks.itemDataField == null)
        {
            try
            {
                AdapterViewHooks.itemDataField = selectedView.getClass().getDeclaredField("mItemData");
                AdapterViewHooks.itemDataField.setAccessible(true);
            }
            catch (NoSuchFieldException e)
            {
            }
        }
        if (AdapterViewHooks.itemDataField != null)
        {
            try
            {
                result = (MenuItem)  AdapterViewHooks.itemDataField.get(selectedView);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }           
        }
        return result;
    }

}
