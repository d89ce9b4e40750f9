/*
 * Contract for passing a view's motion event on to a record target.
 */
package com.welvitro.testing;

import android.view.MotionEvent;
import android.view.View;

public interface TouchDispatcher {
    void dispatchTouch(View view, MotionEvent event, RecordTarget sink);
}
