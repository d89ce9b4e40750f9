/*
 * Records item clicks on list, grid and gallery views, then passes each click on to the listener
 * it replaced, if there is one. ListView item rows go through the inherited reportTouch with a
 * position that excludes headers. Header, footer and gallery clicks are stored as a plain Touch on
 * the clicked view. Grid clicks become a TouchCell on the grid itself, with the cell labels and
 * the clicked view's screen bounds.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

class AdapterClickTracker extends AdapterItemResolver implements OnItemClickListener{
	private OnItemClickListener delegate = null;
	final AdapterViewHooks host;
	
	public AdapterClickTracker(AdapterViewHooks host, OnItemClickListener delegate) {
		super(host);
		this.host = host;
		this.delegate = delegate;
	}
	
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		ViewActionRecord actionRecord=null;
		if (parent instanceof ListView) {
			ListView lv = (ListView)parent;
			int headerCount = lv.getHeaderViewsCount();
			// Example: with 2 headers, 1 footer and a count of 10, positions 2 through 8 are
			// items, and position 5 is reported as item 3.
			if (position >= headerCount && position < (lv.getCount() - lv.getFooterViewsCount())) {
				// only care about items, no headers or footers
				reportTouch(parent, v, position - headerCount, false);
			}
			else {
				actionRecord = new ViewActionRecord(v, "Touch", null, false);
				host.recorder.addRecord(actionRecord);
			}
		}
		if (parent instanceof GridView) {
			Object[] labels = gridPosition(parent, position);
			actionRecord = new ViewActionRecord(parent, "TouchCell", labels, false);
			actionRecord.viewBounds = ViewBounds.getScreenBounds(v);
			host.recorder.addRecord(actionRecord);
		}
		if (parent instanceof Gallery) {
			actionRecord = new ViewActionRecord(v, "Touch", null, false);
			host.recorder.addRecord(actionRecord);
		}
		
		// The delegate runs only after the record is stored, and it gets the original, unadjusted
		// arguments.
		if (delegate != null)
			delegate.onItemClick(parent, v, position, id);
	}
}
