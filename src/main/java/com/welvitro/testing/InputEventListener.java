/*
 * Callback contract for motion and key events, each delivered with a handled flag and answered
 * with a boolean.
 */
package com.welvitro.testing;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface InputEventListener {

    boolean onMotionEvent(MotionEvent event, boolean handled);

    boolean onKeyEvent(KeyEvent event, boolean handled);
}
