/*
 * Answers with the simple class name of the activity TestHub reports as current, as a char array,
 * or with an empty char array when there is none; both paths open the latch.
 */
package com.welvitro.testing;

import android.app.Activity;

/**
 * Return name of the current activity
 */
public class ActivityNameCommand extends TextAnswerTask  
{
	@Override
	protected void execute()
	{
		Activity activity = TestHub.getCurrentActivity();
		if( activity == null )
		{
        	answer.addValue( new String("").toCharArray(), char[].class.getName() );
        	completionLatch.open();
			return;
		}
			
		String name = activity.getClass().getSimpleName();
		answer.addValue( name.toCharArray(), char[].class.getName() );
		completionLatch.open();
	}
}
