/*
 * Records checked-state changes of compound buttons, except radio buttons, and then forwards each
 * change to the replaced listener.
 */
package com.welvitro.testing;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
	
class CheckedChangeWrapper implements OnCheckedChangeListener {
	final CompoundButtonHooks owner;
	OnCheckedChangeListener delegate = null;

	public CheckedChangeWrapper(CompoundButtonHooks owner, OnCheckedChangeListener delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// state changes of radio buttons are not reported here
		if (!(buttonView instanceof RadioButton)) {
			String action;
			boolean dontRetry;
			Object[] args = new Object[] { null };
			
			// Checkboxes are recorded as CheckButton with retries allowed. Any other non-radio
			// compound button is recorded as wState with dontRetry set. Both store the new state
			// as 1 for checked and 0 for unchecked.
			if (buttonView instanceof CheckBox ) {		
				action = "CheckButton";
				dontRetry = false;
				args[0] = new PositionHolder(isChecked ? 1 : 0);
			}
			else {
				action = "wState";
				dontRetry = true;
				args[0] = new PositionHolder(isChecked ? 1 : 0);
			}
			
			ViewActionRecord actionRecord = new ViewActionRecord(buttonView, action, args, dontRetry);   
			owner.recorder.addRecord(actionRecord);
		}
		
		if (delegate != null)
			delegate.onCheckedChanged(buttonView, isChecked);
	}
}
