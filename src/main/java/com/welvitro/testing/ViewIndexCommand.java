/*
 * Finds the visible view at an x and y point inside a cached root view and answers that view's
 * cache handle, creating the handle on first access. The root is tracked by a single
 * ViewTreeTracker, which is passed to NodeLookup for the search. The coordinates are parsed before
 * the root is checked. A missing or non-view root is reported as an exception, and a point with no
 * view answers 0.
 */
package com.welvitro.testing;

import android.view.View;

public class ViewIndexCommand extends TextAnswerTask  
{
	@Override
	protected void execute() 
	{
		final int x = Integer.parseInt( (String) request.argValues.get(0) );
		final int y = Integer.parseInt( (String) request.argValues.get(1) );

		Object object = ObjectCacheHolder.getCache().get(request.objectId);
		if( object == null || !(object instanceof View ) )
		{
			reportException();
			completionLatch.open();
			return;
		}
		
		View root = (View) object;
		
		ViewTreeTracker[] trackers = new ViewTreeTracker[1];
		trackers[0] = new ViewTreeTracker();
		trackers[0].trackView(root);
		
		ViewNode found = NodeLookup.findVisibleNodeAt( trackers, x, y ); 
		
		int result = 0;
		if( found != null )
		{
			// checks whether object has handle in cache
			result = ObjectCacheHolder.getCache().idOf(found.getView());
			
			if( result == -1 )
			{
				// first access to the object, the cache creates a handle for it
				result = ObjectCacheHolder.getCache().retain(found.getView());
			}
		}

		answer.addValue( Integer.valueOf(result), Integer.TYPE.getName() );
		completionLatch.open();
	}
}
