/*
 * Records each value change of a number picker as a value action carrying the new value, then
 * passes the change on to the listener it replaced.
 */
package com.welvitro.testing;

import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

class NumberPickerListener implements OnValueChangeListener {
  final NumberPickerInstaller owner;
  private OnValueChangeListener original = null;

  public  NumberPickerListener(NumberPickerInstaller owner,  OnValueChangeListener original) {
    super();
    this.owner = owner;
    this.original = original;
  }
  
  public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
    ViewActionRecord event = new ViewActionRecord(picker, "wValue", new Object[] { newValue }, true);
    owner.recorder.addRecord(event);
    if (original != null) {
      original.onValueChange(picker, oldValue, newValue);
    }
  }
}
