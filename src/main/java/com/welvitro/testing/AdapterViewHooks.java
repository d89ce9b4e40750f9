/*
 * Installs recording listeners on adapter views by wrapping any listener already set in a tracker
 * that keeps the original. Each tracker is registered with addHash, so isHashed recognises it and
 * a repeated install on the same view adds nothing. Plain adapter views get item click, long click
 * and selection trackers. An ExpandableListView gets item click plus child click, group expand,
 * group collapse and long click trackers, and its current listeners are read through private
 * fields resolved once in the static initializer. The class also holds static reflection caches
 * (tab getter, menu item data field, spinner drop-down adapter field) that AdapterItemResolver
 * fills and reads.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AdapterViewHooks extends BaseListenerInstaller
{
    /**
     * Filled lazily by AdapterItemResolver.handleTabTouch from the first tab view seen; it stays
     * null until that lookup succeeds.
     */
    static Method getTabMethod = null;

    public boolean canHandle(View v)
    {
        // Spinners are excluded here as well as in attachListener, so a spinner never gets adapter
        // trackers.
        return (v instanceof AdapterView) && !((v instanceof Spinner));
    }

    public void attachListener(View v)
    {
    	AdapterView av = (AdapterView)v;

    	if (!(v instanceof Spinner))
    	{
    		OnItemClickListener existing = av.getOnItemClickListener();
    		// A listener that isHashed recognises is already one of these trackers, so it is left
    		// in place rather than wrapped a second time.
    		if (!isHashed(existing))
    		{
    			AdapterClickTracker tracker = new AdapterClickTracker(this, existing);
    			addHash(tracker);
    			av.setOnItemClickListener(tracker);
    		}
    	}
    	// Expandable lists skip the generic long-click and selection trackers; hookExpandable
    	// installs an expandable-specific long-click tracker instead.
    	if (v instanceof ExpandableListView)
    	{
    		hookExpandable((ExpandableListView)v);
    	}
    	else
    	{
    		OnItemLongClickListener existingLong = av.getOnItemLongClickListener();
    		if (!isHashed(existingLong))
    		{
    			AdapterLongClickTracker trackerLong = new AdapterLongClickTracker(this, existingLong);
    			addHash(trackerLong);
    			av.setOnItemLongClickListener(trackerLong);
    		}
    		OnItemSelectedListener existingSelected = av.getOnItemSelectedListener();
    		if (!isHashed(existingSelected))
    		{
    			AdapterSelectionTracker trackerSelected = new AdapterSelectionTracker(this, existingSelected);
    			addHash(trackerSelected);
    			av.setOnItemSelectedListener(trackerSelected);
    		}
    	}
    }

    protected void hookExpandable(ExpandableListView v)
    {
        // The four hooks run in this order, and an exception from one stops the ones after it.
        // IllegalArgumentException is logged, any other RuntimeException propagates to the caller.
        try
        {
            hookChildClick(v);
            hookGroupExpand(v);
            hookGroupCollapse(v);
            hookLongClick(v);       
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // IllegalAccessException passed on unchecked by the hooks
            e.printStackTrace();
        }
        
    }

    /**
     * Each field is null when the platform's ExpandableListView has no such private field; the
     * matching hook is then skipped silently.
     */
    private static Field childClickField = null;
    private static Field groupCollapseField = null;
    private static Field groupExpandField = null;

    /**
     * Runs once when the class loads, so the three lookups are shared by every instance.
     */
    static
    {
        
        try
        {
            childClickField = ExpandableListView.class.getDeclaredField("mOnChildClickListener");
            childClickField.setAccessible(true);
        }
        catch (NoSuchFieldException e)
        {
            childClickField = null;
        }

        try
        {
            groupCollapseField = ExpandableListView.class.getDeclaredField("mOnGroupCollapseListener");
            groupCollapseField.setAccessible(true);
        }
        catch (NoSuchFieldException e)
        {
            groupCollapseField = null;
        }

        try
        {
            groupExpandField = ExpandableListView.class.getDeclaredField("mOnGroupExpandListener");
            groupExpandField.setAccessible(true);
        }
        catch (NoSuchFieldException e)
        {
            groupExpandField = null;
        }
    }

    public void hookChildClick(ExpandableListView listView)
    {
        try
        {
            if (childClickField != null)
            {
                // The current listener is read through the private field so the tracker can wrap
                // it and pass events on. The tracker also receives the list and the inherited
                // eventRecorder.
                OnChildClickListener listener = (OnChildClickListener)childClickField.get(listView);
                if (!isHashed(listener))
                {
                    ExpandableChildClickTracker childClick =
                        new ExpandableChildClickTracker(this, listener, listView, eventRecorder);
                    addHash(childClick);
                    listView.setOnChildClickListener(childClick);
                }
            }
        }
        catch (IllegalAccessException e)
        {
            // rethrow throws the IllegalAccessException itself, unchecked, so this throw is never
            // reached; hookExpandable's last catch receives the exception.
            throw rethrow(e);
        }
        
    }

    public void hookGroupExpand(ExpandableListView listView)
    {
        try
        {
            if (groupExpandField != null)
            {
                OnGroupExpandListener listener = (OnGroupExpandListener)groupExpandField.get(listView);
                if (!isHashed(listener))
                {
                    ExpandableGroupExpandTracker tracker =
                        new ExpandableGroupExpandTracker(this, listener, listView, eventRecorder);
                    addHash(tracker);
                    listView.setOnGroupExpandListener(tracker);
                }
            }
        }
        catch (IllegalAccessException e)
        {
            throw rethrow(e);
        }
        
    }

    public void hookGroupCollapse(ExpandableListView listView)
    {
        try
        {
            if (groupCollapseField != null)
            {
                OnGroupCollapseListener listener = (OnGroupCollapseListener)groupCollapseField.get(listView);
                if (!isHashed(listener))
                {
                    ExpandableGroupCollapseTracker tracker =
                        new ExpandableGroupCollapseTracker(this, listener, listView, eventRecorder);
                    addHash(tracker);
                    listView.setOnGroupCollapseListener(tracker);
                }
            }
        }
        catch (IllegalAccessException e)
        {
            throw rethrow(e);
        }
            
    }

    public void hookLongClick(ExpandableListView listView)
    {
        // The long-click listener has a public getter, so no reflection is needed here and this
        // hook never throws IllegalAccessException.
        OnItemLongClickListener existingLong = listView.getOnItemLongClickListener();
        if (!isHashed(existingLong))
        {           
            ExpandableLongClickTracker longClickTracker = new ExpandableLongClickTracker(this, listView, eventRecorder, existingLong);
            addHash(longClickTracker);
            listView.setOnItemLongClickListener(longClickTracker);
        }
    }
    
    static void cacheDropDownAdapter(Object adapter)
    {
        // Once the field is cached, later calls return at once.
        if(dropDownAdapterField != null)
        {
            return;
        }
        Class<?> clazz = adapter.getClass();
        // Only a Spinner$DropDownAdapter can supply the field; for any other adapter class nothing
        // is cached, and the check repeats on the next call.
        if(clazz.getName().equals("android.widget.Spinner$DropDownAdapter"))
        {
            Field f;
            try
            {
                /*
                 * the Spinner Drop Down Adapter wraps the Spinner's Adapter 
                 */
                f = clazz.getDeclaredField("mAdapter");
                f.setAccessible(true);
                dropDownAdapterField = f;
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    private static Field dropDownAdapterField = null;
    /**
     * Returns the spinner adapter wrapped by a drop-down adapter. The result is null when the
     * field was never cached or the read fails, for example on an adapter of another class; such a
     * failure is logged.
     */
    static SpinnerAdapter getDropDownAdapter(Object adapter)
    {
        SpinnerAdapter result = null;
        if (dropDownAdapterField != null)
        {
            try
            {
                result = (SpinnerAdapter)dropDownAdapterField.get(adapter);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }            
        }
        return result;
    }
    
    
    
    /**
     * Filled lazily by AdapterItemResolver.getMenuItemData from the class of the first menu item
     * view it reads.
     */
    static Field itemDataField = null;

    // passes a checked exception on without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at the call sites, so the unchecked cast lets a
        // checked exception be thrown unchanged; the method never returns normally.
        throw (T) thrown;
    }
    
}
