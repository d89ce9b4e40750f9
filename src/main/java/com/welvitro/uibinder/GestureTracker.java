/*
 * Records which gesture GestureDetector last recognized by writing a code into the dispatcher's
 * shared gestureState field, which the dispatcher reads after feeding it a touch event.
 */
package com.welvitro.uibinder;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureTracker implements GestureDetector.OnGestureListener {

    final WindowCallbackDispatcher dispatcher;
    GestureTracker (WindowCallbackDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
    @Override
    public boolean onDown(MotionEvent e) {
        dispatcher.gestureState = 1; // down
        // Returning false reports the event as not consumed; only the recorded state matters to
        // the dispatcher.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        dispatcher.gestureState = 2; // show press
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Code 3 is the one the dispatcher checks on ACTION_UP to treat the touch as a tap.
        dispatcher.gestureState = 3; // single tap up
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        dispatcher.gestureState = 4; // scroll
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        dispatcher.gestureState = 5; // long press
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        dispatcher.gestureState = 6; // fling
        return false;
    }
}
