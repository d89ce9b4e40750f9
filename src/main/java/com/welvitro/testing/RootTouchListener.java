/*
 * Wraps a root view's touch listener so each touch is first handed to the interceptor together
 * with the root view, then given to the original listener.
 */
package com.welvitro.testing;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;

public class RootTouchListener implements OnTouchListener {
  private TouchInterceptor recorder = null;
  private OnTouchListener delegate = null;
  
  public RootTouchListener(TouchInterceptor interceptor, OnTouchListener current) {
    super();
    this.delegate = current;
    this.recorder = interceptor;
  }

  public boolean onTouch(View view, MotionEvent event) {
    boolean consumed = false;
    // always offer this event to the recorder
    ViewGroup root = (ViewGroup) view.getRootView();
    recorder.onInterceptTouch( root, event);
    // delegate to the original responder 
    if (delegate != null) {
      consumed = delegate.onTouch( view, event);
    } 
    // Only the original listener decides whether the event is consumed; with none, false lets
    // normal dispatch go on.
    return consumed;
  }
}
