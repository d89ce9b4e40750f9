/*
 * Records long presses in an expandable list as LongTouchItem and then returns the replaced
 * listener's result, or false when there is none.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ExpandableListView;

class ExpandableLongClickTracker extends ExpandableItemLocator implements OnItemLongClickListener {
	final AdapterViewHooks host;
	private OnItemLongClickListener delegate = null;
	
	public ExpandableLongClickTracker(AdapterViewHooks host, ExpandableListView view, ViewDescriber textResolver, OnItemLongClickListener delegate) {
		super(host, view, textResolver);
		this.host = host;
		this.delegate = delegate;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position,
			long id) {
		// Turns the AdapterView's flat position into the packed group-and-child form that
		// buildPackedLabels takes.
		long packedPosition = ((ExpandableListView)parent).getExpandableListPosition(position);
		Object[] labels = buildPackedLabels(packedPosition);
		
		// Only a two-element label array is recorded; a null result or one of any other length
		// records nothing, but the delegate is still called.
		if(labels !=null && labels.length == 2) {
			ViewActionRecord actionRecord = new ViewActionRecord(v, "LongTouchItem", labels, false);
			actionRecord.view = parent;
			host.recorder.addRecord(actionRecord);
		}

		boolean result = false;
		if (delegate != null)
			result = delegate.onItemLongClick(parent, v, position, id);
		return result;
	}
}
