/*
 * Extends the text recorder for auto-complete fields: after the usual text record, it starts the
 * shared delayed filter so the suggestion popup can be hooked once it appears.
 */
package com.welvitro.testing;

import android.text.Editable;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

class AutoCompleteTextWatcher extends TextChangeWatcher {
  final TextViewInstaller owner2;

  public AutoCompleteTextWatcher(TextViewInstaller owner2,TextView view) {
    super(owner2,view);
    this.owner2 = owner2;
  }

  @Override
  public void afterTextChanged(Editable s) {
    super.afterTextChanged(s);
    // check if we need to initiate delayed filtering 
    AutoCompleteTextView autoCompleteView = (AutoCompleteTextView) viewRef.get();
    if ((autoCompleteView != null) && (!autoCompleteView.isPopupShowing()) && 
      autoCompleteView.enoughToFilter()) {
      // The filter is one static instance, so attaching here points it at this view and restarts
      // its attempt count before it polls every 15 ms.
      TextViewInstaller.delayedFilter.attach(autoCompleteView);
      autoCompleteView.postDelayed(TextViewInstaller.delayedFilter, 15);
    }
  }
}
