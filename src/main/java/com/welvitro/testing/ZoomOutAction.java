/*
 * ViewAction for a ZoomControls zoom-out button. When the state's kind equals 1, it adds a
 * "ZoomOut" record whose view is the button's parent.
 */
package com.welvitro.testing;

import android.view.View;

class ZoomOutAction implements ViewAction
{
	final ViewEventHook recorder;
	
	ZoomOutAction (ViewEventHook recorder) {
		this.recorder = recorder;
	}
	
	@Override
	public void perform(View v) {
		if (recorder.recorder.getState().kind == 1)
		{
			ViewActionRecord record = new ViewActionRecord(v, "ZoomOut", null, false);
			record.view = (View)v.getParent();
			recorder.recorder.addRecord(record);
		}
	}
}
