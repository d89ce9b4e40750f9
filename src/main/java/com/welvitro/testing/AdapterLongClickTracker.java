/*
 * Records long presses on adapter views, then hands each press to the replaced listener. It
 * returns that listener's result, or false when there is none.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

class AdapterLongClickTracker extends AdapterItemResolver implements OnItemLongClickListener {
	private OnItemLongClickListener delegate;
	final AdapterViewHooks host;
	
	public AdapterLongClickTracker(AdapterViewHooks host, OnItemLongClickListener delegate) {
		super(host);
		this.host = host;
		this.delegate = delegate;
	}
	
	public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		if (!(parent instanceof Gallery)) {
			ViewActionRecord actionRecord;
			
			if (parent instanceof GridView) {
				final Object[] labels = gridPosition(parent, position);
				actionRecord = new ViewActionRecord(v, "LongTouchCell", labels, false);
				// The record is built on the pressed cell with no event tag, then pointed at the
				// grid so the labels locate the cell within it.
				actionRecord.event.tag = null;
				actionRecord.view = parent;
				host.recorder.addRecord(actionRecord);
			}
			else {
				// Every parent that is neither a Gallery nor a GridView is cast to ListView here.
				ListView lv = (ListView)parent;
				int headerCount = lv.getHeaderViewsCount();
				// Uses the same item range as clicks: positions between headers and footers are
				// reported without the header count, and any other position is stored as a plain
				// LongTouch.
				if (position >= headerCount && position < (lv.getCount() - lv.getFooterViewsCount()))
					this.reportTouch(parent, v, position - headerCount, true);
				else {
					actionRecord = new ViewActionRecord(v, "LongTouch", null, false);
					host.recorder.addRecord(actionRecord);
				}
			}
		}
		else {
			ViewActionRecord actionRecord = new ViewActionRecord(v, "LongTouch", null, false);
			host.recorder.addRecord(actionRecord);
		}
		
		boolean result = false;
		if (delegate != null) {
			result = delegate.onItemLongClick(parent, v, position, id);
		}
		
		return result;
	}
}
