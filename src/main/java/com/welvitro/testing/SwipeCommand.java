/*
 * Injects a swipe on a cached View as a down event, a run of move events and an up event. The
 * start point is given relative to the view's screen bounds, and the up event is offset from it by
 * the requested deltas. The fifth argument is turned into a count of 100 ms steps, with at least
 * two steps. The answer is true once the events are sent.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class SwipeCommand extends TextAnswerTask 
{
	protected void execute()
	{
		final Object arg = ObjectCacheHolder.getCache().get(request.objectId);
		if( ! (arg instanceof View) )
		{
			reportException();
			completionLatch.open();
			return;
		}

		View view = (View)arg;
		ViewNode viewInfo = NodeLookup.findNodeForView(view, TestHub.getViewInfos());
		if( viewInfo == null )
		{
			reportException();
			completionLatch.open();
			return;
		}

		Rect screenRect = ViewBounds.getScreenBounds(view);

		int X =  Integer.parseInt( (String) request.argValues.get(0) ) + screenRect.left;
    	int Y =  Integer.parseInt( (String) request.argValues.get(1) ) + screenRect.top;
    	int xDelta =  Integer.parseInt( (String) request.argValues.get(2) );
    	int yDelta =  Integer.parseInt( (String) request.argValues.get(3) );
    	int eventCount =  Integer.parseInt( (String) request.argValues.get(4) );

    	float stepMillis =  100F; // 100 ms is used as step time
    	// Values below 200 are raised to 200, then divided by 100 and rounded up, e.g. 450 gives 5
    	// steps and 50 gives 2.
    	if( eventCount < stepMillis * 2F )
    		eventCount = (int) (stepMillis * 2F);

    	eventCount = (int) Math.ceil(eventCount/stepMillis);

    	// Per-step offsets, e.g. an xDelta of 300 over 5 steps moves 60 pixels each step.
    	float xStep = xDelta * 1F / eventCount;
    	float yStep = yDelta * 1F / eventCount;
    	
    	long startTime = SystemClock.uptimeMillis();
    	InputInjector.sendPointerEvent(MotionEvent.obtain(startTime, startTime, MotionEvent.ACTION_DOWN, X, Y, 0/*metaState*/));
    
    	for( int i = 0; i < eventCount; i++ )
    	{
    		try
    		{
    			// Sleeps 86 ms before each move.
    			Thread.sleep( (long)(stepMillis - 14F) );
    		}
    		catch( InterruptedException ex ) {}

    		// Move i lies i steps along, so the first move repeats the down point and the last
    		// stops one step short; only the up event reaches the full delta.
    		InputInjector.sendPointerEvent(MotionEvent.obtain(startTime, startTime + (long) (stepMillis * i), MotionEvent.ACTION_MOVE, X + i * xStep , Y + i * yStep, 0/*metaState*/));
    	}

    	long endTime = (long) (startTime + stepMillis * (eventCount-1));
    	InputInjector.sendPointerEvent(MotionEvent.obtain(startTime, endTime, MotionEvent.ACTION_UP, X + xDelta, Y + yDelta, 0/*metaState*/));

    	answer.addValue(Boolean.TRUE, Boolean.TYPE.getName() );
    	completionLatch.open();
	}
}
