/*
 * ViewAction used for exact Button, RadioButton and ZoomButton clicks. It adds a "TouchButton"
 * record when the state exists and its kind equals 1.
 */
package com.welvitro.testing;

import android.view.View;

class TouchButtonAction implements ViewAction {
	
	final ViewEventHook recorder;
	
	TouchButtonAction (ViewEventHook recorder) {
		this.recorder = recorder;
	}
	
	@Override
	public void perform(View v) {
		InteractionState state = recorder.recorder.getState();
		if (state != null && state.kind == 1)
		{
			ViewActionRecord record = new ViewActionRecord(v, "TouchButton", null, false);
			recorder.recorder.addRecord(record);
		}
	}
}
