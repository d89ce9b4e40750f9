/*
 * Records item selections on every adapter view except galleries as a record on the container,
 * then forwards selection and cleared-selection events to the replaced listener.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;
import android.widget.GridView;

class AdapterSelectionTracker extends AdapterItemResolver implements OnItemSelectedListener {
	private OnItemSelectedListener delegate;
	final AdapterViewHooks host;
	
	public AdapterSelectionTracker(AdapterViewHooks host, OnItemSelectedListener delegate) {
		super(host);
		this.host = host;
		this.delegate = delegate;
	}
	
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		// record the selection on the container (parent) view
		if (!(parent instanceof Gallery)) {
			String actionName;
			Object[] arguments;
			// Grids report cell position labels under TouchCell, and every other container reports
			// labels built from the selected item view under TouchItem.
			if (parent instanceof GridView) {
				actionName = "TouchCell";
				arguments = gridPosition(parent, position);
			}
			else {
				actionName = "TouchItem";
				arguments = buildItemLabels(parent, v, position);
			}
			ViewActionRecord actionRecord = new ViewActionRecord(parent, actionName, arguments, false);
			host.recorder.addRecord(actionRecord);
		}
		
		if (delegate != null)
			delegate.onItemSelected(parent, v, position, id);
	}
	
	/**
	 * Clearing a selection records nothing; only the delegate hears about it.
	 */
	public void onNothingSelected(AdapterView parent) {
		if (delegate != null)
			delegate.onNothingSelected(parent);
	}
}
