package com.welvitro.testing;

import android.app.Activity;

/**
 * Return name of the current activity
 */
public class ActivityNameCommand extends TaskBase  
{
	@Override
	protected void execute()
	{
		Activity activity = TestHub.getCurrentActivity();
		if( activity == null )
		{
        	// Answers an empty char array when there is no current activity.
        	answer.setValue( new String("").toCharArray(), char[].class.getName() );
        	completionLatch.countDown();
			return;
		}
			
		String name = activity.getClass().getSimpleName();
		answer.setValue( name.toCharArray(), char[].class.getName() );
		completionLatch.countDown();
	}
}
