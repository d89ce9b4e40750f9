/*
 * Gesture listener that records one plain touch on a preset target view. setTarget arms it; the
 * first show-press or single-tap-up callback adds a Touch record to the owner's recorder and
 * disarms it, so a tap firing both callbacks is recorded once.
 */
package com.welvitro.testing;

import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;

class TouchGestureListener implements OnGestureListener {
    final ActionBarTouchHook owner;

    TouchGestureListener(ActionBarTouchHook _owner) {
        owner = _owner;

        target = null;
    }

    View target;

    public void setTarget(View target) {
        this.target = target;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
        emitTouch();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        emitTouch();
        return false;
    }

    private void emitTouch() {
        if (target != null) {
            ViewActionRecord record = new ViewActionRecord(target, TouchEventNames.TOUCH, null, false);

            owner.recorder.addRecord(record);

            // Clearing the target makes later callbacks do nothing until setTarget is called
            // again.
            target = null;
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Long presses record nothing.
     */
    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
