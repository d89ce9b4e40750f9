/*
 * Records group collapses in one expandable list and forwards each collapse to the replaced
 * listener. The callback receives only the group position, so the list is held through a weak
 * reference. Once the list has been collected, nothing is recorded, but the delegate is still
 * called.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupCollapseListener;

import java.lang.ref.WeakReference;

class ExpandableGroupCollapseTracker extends ExpandableItemLocator implements OnGroupCollapseListener {
	final AdapterViewHooks host;

	OnGroupCollapseListener delegate = null;
	WeakReference viewRef = null;
	
	/**
	 * 
	 * @param host Parent class
	 * @param delegate Delegate listener
	 * @param view Expandable list view being tracked
	 * @param textResolver Text resolver of AdapterViewHooks class
	 */
	public ExpandableGroupCollapseTracker(AdapterViewHooks host, OnGroupCollapseListener delegate, ExpandableListView view
			, ViewDescriber textResolver) {
		super(host, view, textResolver);
		this.host = host;
		
		this.delegate = delegate;
		viewRef = new WeakReference(view);
	}

	/* (non-Javadoc)
	 * @see android.widget.ExpandableListView.OnGroupCollapseListener#onGroupCollapse(int)
	 */
	@Override
	public void onGroupCollapse(int groupPosition) {
		ExpandableListView view = (ExpandableListView)viewRef.get();
		if (view != null) {
			Object[] labels = buildGroupLabels(groupPosition);
			// The record is built on the view findTouchedChild returns, or on the list itself when
			// that returns null. It is then pointed at the list, so the group labels are resolved
			// against the list.
			View touchedChild = view;
			View newTouchedChild = findTouchedChild(view);
			if (newTouchedChild!=null) touchedChild = newTouchedChild;
			ViewActionRecord actionRecord = new ViewActionRecord(touchedChild, "Collapse", labels, false);
			actionRecord.view = view;
			host.recorder.addRecord(actionRecord);
		}
		
		if (delegate != null)
			delegate.onGroupCollapse(groupPosition);
	}

}
