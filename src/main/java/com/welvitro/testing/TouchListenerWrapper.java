/*
 * Wraps a popup's touch interceptor so each touch is reported to TestHub, with the view's root,
 * before the original listener runs.
 */
package com.welvitro.testing;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class TouchListenerWrapper implements View.OnTouchListener
{
    private OnTouchListener delegate = null;
    public TouchListenerWrapper(OnTouchListener delegate)
    {
        this.delegate = delegate;
    }
    
    
    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    public boolean onTouch(View v, MotionEvent which)
    {
        TestHub.dispatchTouch(which, v.getRootView());
        if (delegate != null)
        {
            delegate.onTouch(v, which);
        }
        // The delegate's result is discarded and false is always returned, so the touch is never
        // reported as consumed here.
        return false;
    }

}
