package com.welvitro.testing;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Builds item views from the list's internal adapter to get text that tells one group or child
 * from another.
 */
public class ExpandableTextResolver {
	private WeakReference listViewRef;
	private BaseAdapter adapter;
	private int viewTypeCount = 0;
	/**
	 * One recycled view slot per adapter view type, reset whenever the adapter changes.
	 */
	private ArrayList recycledViews = new ArrayList();
	private ViewDescriber textResolver;
	/**
	 * Stays null if the field is missing; syncAdapter then fails on every call.
	 */
	private static Field connectorField = null;
	static {	
		// Get a mConnector Field manipulator
		try {
			connectorField = ExpandableListView.class.getDeclaredField("mConnector");
			connectorField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 
	 * @param lv The expandable list view
	 */
	public ExpandableTextResolver(ExpandableListView lv, ViewDescriber textResolver) {
		this.listViewRef = new WeakReference(lv);
		this.textResolver = textResolver;
		syncAdapter(lv);
	}

	/**
	 * Rebuilds the recycle slots when the internal adapter changes, so view type indices stay in
	 * range.
	 */
	private void syncAdapter(ExpandableListView lv) {
		// we want to make sure the exposed adapter is always up to date
		try {
			BaseAdapter curAdapter = (BaseAdapter)connectorField.get(lv);
			
			if (adapter !=  curAdapter) {
				adapter = curAdapter;
				recycledViews.clear();
				if (adapter != null) {
					viewTypeCount = adapter.getViewTypeCount();
					for(int i = 0; i<viewTypeCount; i++) {
						recycledViews.add(null);
					}
				} 
				else viewTypeCount = 0;
			} 
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param groupPosition The group position to obtain a hash from
	 * @return The group position hash, or null. Returns null if any other group has the same
	 *  text or a text that cannot be determined
	 */
	public String getUniqueGroupText(int groupPosition) {
		String result = null;
		ExpandableListView lv = (ExpandableListView)listViewRef.get();
		
		if (lv!= null) {
			syncAdapter(lv);
			
			int groupCount = lv.getExpandableListAdapter().getGroupCount();
        	result = getGroupText(groupPosition, lv);
        	
        	// A group whose text is null, or equal to its own, counts as a duplicate; one such
        	// group makes the result null.
        	for (int i = 0; i < groupCount; i++) {
        		String ghash = getGroupText(i, lv);
        		boolean same = true;
        		if ((ghash!=null) && (result!=null))
        			same = result.equals(ghash);
        		// Any group other than the requested one that matches or lacks text voids the
        		// result.
        		if (same && (i != groupPosition)) {
        			result = null;
        			break;
        		}
        	}
		}
		return result;
	}

	private String getGroupText(int groupPosition, ExpandableListView lv) {
    	View view = getChildView(lv, ExpandableListView.getPackedPositionForGroup(groupPosition));
    	return textResolver.describeView(view);
	}

	/**
	 * 
	 * @param groupPosition The group position of the child
	 * @param childPosition The child position to obtain a hash from
	 * @return The child position hash, or null. The hash is unique if the items are unique and not
	 *  an identical set. Equal homogeneous lists will return null, mark them occuring more than once
	 */
	public String getUniqueChildText(int groupPosition, int childPosition) {
		String result = null;
		ExpandableListView lv = (ExpandableListView)listViewRef.get();
		
		if (lv!= null) {
			syncAdapter(lv);
			
        	result = getChildText(lv, groupPosition, childPosition);
        	
        	// A child without text is returned as null without comparing.
        	if (result != null) {
	    		ExpandableListAdapter gadapter = lv.getExpandableListAdapter();
	    		if (gadapter != null) {
	    			int childCount = gadapter.getChildrenCount(groupPosition);
	    			for (int i = 0; i < childCount; i++) {
	    				if (i != childPosition) {
	    	        		String chash = getChildText(lv, groupPosition, i);
	    	        		// Children with null text never count as duplicates here, unlike in
	    	        		// the group check.
	    	        		if (result.equals(chash)) {
	    	        			result = null;
	    	        			break;
	    	        		}
	    				}
	    			}
	    		}
        	}
		}
		return result;
	}

	private String getChildText(ExpandableListView lv, int groupPosition, int childPosition) {
    	View view = getChildView(lv, ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
    	return textResolver.describeView(view);
	}

	/**
	 * Obtains a view handle from the list's connector adapter, using the
	 *  adapter type mechanism to try to recycle the same view for each group/child
	 * @param lv The list view this position exists in
	 * @param pos Packed position for the group
	 * @return The view constructed by the adapter for the item
	 */
	View getChildView(ExpandableListView lv, long pos) {
		// Positions of collapsed children map to no flat position; an adapter that is null here
		// fails. The list's flat position counts its header views, the connector's does not.
		final int flatPos = lv.getFlatListPosition(pos) - lv.getHeaderViewsCount();
		final int viewType = adapter.getItemViewType(flatPos);
		View recycledView = (View)recycledViews.get(viewType);
		View newView = adapter.getView(flatPos, recycledView, lv);
		
		// The view built is kept as the next recycled view of its type, so calls reuse one view
		// per type.
		recycledViews.set(viewType, newView);
		return newView;
	}
}
