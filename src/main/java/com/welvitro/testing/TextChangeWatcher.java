/*
 * Records the whole current text of an edit field as a set-text action after each change, holding
 * the field weakly so the watcher does not keep it alive.
 */
package com.welvitro.testing;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

class TextChangeWatcher implements TextWatcher {
  final TextViewInstaller owner;
  WeakReference viewRef = null;

  public TextChangeWatcher(TextViewInstaller owner,TextView view) {
    super();
    this.owner = owner;
    this.viewRef = new WeakReference(view);
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  public void afterTextChanged(Editable s) {
    TextView view = (TextView) viewRef.get();
    // Only a focused EditText is recorded, so text set by code on an unfocused field leaves no
    // record; each keystroke yields one record with the full text.
    if (view != null && (view instanceof EditText) && view.isFocused()) {
      ViewActionRecord event = new ViewActionRecord(view, "SetText", new Object[] { s.toString() }, false);
      owner.recorder.addRecord(event);
    }
  }
}
