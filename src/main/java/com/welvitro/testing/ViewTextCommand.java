/*
 * Resets text and its length, checks that the handle names a View, then posts a ViewTextTask that
 * fills text and answers.
 */
package com.welvitro.testing;

import android.view.View;

public class ViewTextCommand extends TextAnswerTask  
{
	int textLength = 0;
	String text = null;
	protected void execute()
	{
		textLength = 0;
		text = null;
		Object arg = ObjectCacheHolder.getCache().get(request.objectId);
		if( arg == null || ! (arg instanceof View ) )
		{
			reportException();
			completionLatch.open();
			return;
		}
		
		View view = (View) arg;
		
		TestHub.post(new ViewTextTask(this, view));
	}
}
