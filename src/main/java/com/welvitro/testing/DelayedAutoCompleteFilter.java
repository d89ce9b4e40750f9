/*
 * Polls an auto-complete field every 15 ms until its suggestion popup shows, then hooks that popup
 * for touch interception; attach sets the field and resets the count, and each run either reposts
 * itself or stops.
 */
package com.welvitro.testing;

import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;

class DelayedAutoCompleteFilter implements Runnable {
  private int attempts = 0;
  /**
   * At 15 ms apart, 200 runs give about three seconds of polling before it gives up.
   */
  private final int maxAttempts = 200;
  private AutoCompleteTextView target = null;
  
  public DelayedAutoCompleteFilter() {
    super();
  }
  
  /**
   * Attach to the completion view, used to check the popup.
   * Not thread-safe.
   */
  public void attach(AutoCompleteTextView view) {
    target = view;
    attempts = 0;
    target.removeCallbacks( this);
  }
  
  public void run() {
    if (shouldFilter()) {
      attempts++;
      if (target.isPopupShowing()) {
        PopupWindow popup = PopupAccessor.getPopupWindow( target);
        if (popup != null) {
          TouchInterceptorHooks.hookPopup( popup);
          // Clearing the target makes any later run stop at shouldFilter.
          target = null;
        }
      } else {
        target.postDelayed( this, 15);
      }
    }
  }
  
  private boolean shouldFilter() {
    if (target != null) {
      return target.enoughToFilter() && target.hasFocus() && (attempts < maxAttempts);
    } else {
      return false;
    }
  }
}
