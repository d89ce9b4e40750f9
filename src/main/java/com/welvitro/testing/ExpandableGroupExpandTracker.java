/*
 * Records group expansions in one expandable list and forwards each one to the replaced listener.
 * The list is reached through a weak reference, so a collected list records nothing. The delegate
 * is still called in that case.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;

import java.lang.ref.WeakReference;

class ExpandableGroupExpandTracker extends ExpandableItemLocator implements OnGroupExpandListener {
	final AdapterViewHooks host;
	
	/**
	 * Stays true for the length of one onGroupExpand call. A nested expand callback on this
	 * tracker during that time, such as one raised by the delegate, returns at once without
	 * recording or forwarding.
	 */
	private boolean expanding = false;
	
	OnGroupExpandListener delegate = null;
	WeakReference viewRef = null;
	
	
	/**
	 * 
	 * @param host Parent class
	 * @param delegate Delegate listener
	 * @param view Expandable list view being tracked
	 * @param textResolver Text resolver of AdapterViewHooks class
	 */
	public ExpandableGroupExpandTracker(AdapterViewHooks host, OnGroupExpandListener delegate, ExpandableListView view
			, ViewDescriber textResolver) {
		super(host, view, textResolver);
		this.host = host;
		
		this.delegate = delegate;
		viewRef = new WeakReference(view);
	}

	/* (non-Javadoc)
	 * @see android.widget.ExpandableListView.OnGroupExpandListener#onGroupExpand(int)
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		// avoid call recursive issue
		if (expanding) return;
		else expanding = true;
		
		ExpandableListView view = (ExpandableListView)viewRef.get();
		if (view != null) {
			Object[] labels = this.buildGroupLabels(groupPosition);
			View touchedChild = view;
			View newTouchedChild = findTouchedChild(view);
			// Targets the touched child when findTouchedChild finds one and otherwise the list
			// itself; the record is then pointed at the list.
			if (newTouchedChild!=null) touchedChild = newTouchedChild;
			ViewActionRecord actionRecord = new ViewActionRecord(touchedChild, "Expand", labels, false);
			actionRecord.view = view;
			host.recorder.addRecord(actionRecord);
		}
		
		if (delegate != null)
			delegate.onGroupExpand(groupPosition);
		// Cleared only after the delegate returns, so the nested calls that the flag guards
		// against fall inside this window.
		expanding = false;
	}
}
