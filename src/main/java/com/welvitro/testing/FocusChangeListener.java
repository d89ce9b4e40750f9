/*
 * Wraps a view's focus listener so a view that gains focus becomes the recorder's current view,
 * then forwards the change to the original listener, if there is one.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class FocusChangeListener implements OnFocusChangeListener {
  final TextViewInstaller owner;
  OnFocusChangeListener delegate;

  public FocusChangeListener(TextViewInstaller owner, OnFocusChangeListener delegate) {
    super();
    this.owner = owner;
    this.delegate = delegate;
  }

  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      owner.recorder.setView( view);
    }
    if (delegate != null) {
      delegate.onFocusChange( view,hasFocus);
    }
  }
}
