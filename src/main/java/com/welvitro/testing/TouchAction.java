/*
 * ViewAction that ClickRecorder runs for clickable views that are not exact buttons. It adds a
 * "Touch" record only when the recorder state's kind equals 1.
 */
package com.welvitro.testing;

import android.view.View;

class TouchAction implements ViewAction {

	final ViewEventHook recorder;
	
	TouchAction (ViewEventHook recorder) {
		this.recorder = recorder;
	}
	
	@Override
	public void perform(View v) {
		InteractionState state = recorder.recorder.getState();
		if (state.kind == 1)
		{
			ViewActionRecord record = new ViewActionRecord(v, "Touch", null, false);
			recorder.recorder.addRecord(record);
		}
	}

}
