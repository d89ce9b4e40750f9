package com.welvitro.testing;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Injects a down/up pointer pair at a view's centre or at an offset from its top-left corner. It
 * then waits for the UI thread and for any activity change.
 */
public class TapCommand extends TextAnswerTask
{
  /**
   * The sleep is shortened by this gap, which allows for the time taken to send the up event.
   */
  private final long TAP_GAP_MS = 20;
  private static final int TIMEOUT_MS = 10000;

  /**
   * Tap command execution.
   * <p>Args: press duration (-1 long press, 0 short press) [offsetX] [offsetY].
   */
  @Override
  protected void execute() {
    Object o = ObjectCacheHolder.getCache().get(request.objectId);
    if (o == null || !(o instanceof View)) {
      reportException();
      completionLatch.open();
      return;
    }
    View view = (View)o;
    
    ViewNode node = NodeLookup.findNodeForView( view, TestHub.getViewInfos() );
    if (node == null) {
      reportException();
      completionLatch.open();
      return;
    }

    // there might be some UI events that are supposed to clear up before
    // sending an injected event -- wait here before grabbing the target use it
    InputInjector.waitForIdle();

    Rect bounds = ViewBounds.getScreenBounds(view);
    // A single argument means a centred tap, and three mean an offset tap. Any other count leaves
    // x and y at 0.
    int pressDuration = getPressDuration();
    int x = 0;
    int y = 0;
    // centered tap
    if (request.argValues.size() == 1) {
      x = bounds.centerX();
      y = bounds.centerY();
    }
     // offset tap
    if (request.argValues.size() == 3) {
      x = bounds.left + Integer.parseInt((String) request.argValues.get(1));
      y = bounds.top + Integer.parseInt((String) request.argValues.get(2));         
    }
        
    final BooleanGate actionComplete = new BooleanGate(false);
    
    // track activity changes caused by the tap and wait for them afterwards
    final Activity currentActivity = TestHub.getCurrentActivity();
    final ActivityChangeWaiter activityTracker = new ActivityChangeWaiter(currentActivity);
    // Tracking starts before the down event so that an activity change triggered by the tap is
    // seen.
    TestHub.addListener(activityTracker);
    activityTracker.startTracking();
    try {
      final long downTime = SystemClock.uptimeMillis();
      MotionEvent event = MotionEvent.obtain(downTime, downTime+1, MotionEvent.ACTION_DOWN, x, y, 0);
      InputInjector.sendPointerEvent(event);
      // The sleep subtracts time already spent injecting. For example, a 750 ms press with 5 ms
      // spent injecting sleeps 725 ms.
      long sleepMs = pressDuration - (SystemClock.uptimeMillis() - downTime);
      if (sleepMs > TAP_GAP_MS) {
        try { Thread.sleep(sleepMs-TAP_GAP_MS); } catch (InterruptedException ex) {}
      }
      event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
      InputInjector.sendPointerEvent(event);
      InputInjector.waitForIdle();
      // give the dust a chance to settle
      try { Thread.sleep(10); } catch (InterruptedException ex) { }
      // Posting to the UI thread and waiting for it to run shows that earlier queued work has been
      // processed. The wait is capped at TIMEOUT_MS.
      currentActivity.runOnUiThread(new UnlockTask(this, actionComplete));
      try {
        actionComplete.await(TIMEOUT_MS);
            // another tick for luck
        Thread.sleep(80);
      } catch (InterruptedException ex) {        
      }
      // if the tap threw we would not get this far
      answer.addValue(true, Boolean.TYPE.getName());
    }
    catch (SecurityException ex) {
      // A SecurityException from injection is reported as false rather than as an error.
      answer.addValue(false, Boolean.TYPE.getName());        
    }
    catch (RuntimeException ex) {
      reportException();
    }
      
    // The tracker is always stopped, waited on and removed before the latch opens.
    activityTracker.stopTracking();
    activityTracker.waitForActivity();
    TestHub.removeListener(activityTracker);

    completionLatch.open();
  }
  
  /**
   * Returns the press duration in milliseconds taken from the first argument.
   *
   * @return  press duration
   */
  protected int getPressDuration() {
    // -1 -- means longtap; 0 means shorttap
    int duration = Integer.parseInt((String) request.argValues.get(0));
    if (duration == -1) { // longtap
      // With a 500 ms timeout, a long tap lasts 750 ms and a short tap lasts 50 ms. Other values
      // are used as given.
      duration = (int) (ViewConfiguration.getLongPressTimeout()*1.5);
    }
    if (duration == 0) {
      duration = (int) (ViewConfiguration.getLongPressTimeout()*0.1);
    }
    return duration;
  }
  
}
