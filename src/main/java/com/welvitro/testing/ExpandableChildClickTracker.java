/*
 * Records child clicks in an expandable list as TouchItem, with labels built from the group and
 * child positions. It then returns the replaced listener's result, or false when there is none.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

class ExpandableChildClickTracker extends ExpandableItemLocator implements OnChildClickListener {
	final AdapterViewHooks host;
	private OnChildClickListener delegate = null;
	
	public ExpandableChildClickTracker(AdapterViewHooks host, OnChildClickListener delegate, ExpandableListView view, ViewDescriber textResolver) {
		super(host, view, textResolver);
		this.host = host;
		this.delegate = delegate;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		Object[] labels = this.buildChildLabels(groupPosition, childPosition);
		ViewActionRecord actionRecord = new ViewActionRecord(v, "TouchItem", labels, false);
		// The record is created on the clicked row but pointed at the list, so the labels locate
		// the child within that list.
		actionRecord.view = parent;
		host.recorder.addRecord(actionRecord);
		boolean result = false;
		if (delegate != null)
			result = delegate.onChildClick(parent, v, groupPosition, childPosition, id);
		return result;
	}	
}
