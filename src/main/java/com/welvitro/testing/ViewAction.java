/*
 * A single recording step that ClickRecorder runs on a clicked view.
 */
package com.welvitro.testing;

import android.view.View;

interface ViewAction {
	
	void perform (View v);
}
