/*
 * Wraps a spinner's touch listener in a touch recorder built from the original listener, a spinner
 * handler and the recorder acting as dispatcher.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Spinner;

public class SpinnerInstaller  extends BaseListenerInstaller {
  
  public SpinnerInstaller() {
  }
  
  public boolean canHandle(View view) {
    return view instanceof Spinner;
  }

  public void attachListener(View view) {
    OnTouchListener current = ListenerAccessors.getInstance().getOnTouchListener(view);
    if (!isHashed(current)) {
      Spinner spinner = (Spinner) view;
      // The recorder must be set and must implement TouchDispatcher, or this cast throws.
      TouchDispatcher dispatcher = (TouchDispatcher) recorder;
      TouchRecorder listener = new TouchRecorder(current, new SpinnerTouchHandler(this, spinner), dispatcher);
      addHash(listener);
      view.setOnTouchListener(listener);
    }
  }
}
