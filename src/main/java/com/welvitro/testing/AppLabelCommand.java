/*
 * Answers with the application's label, read through its package manager and sent as a char array;
 * when TestHub has no application an exception is reported instead, and both paths open the latch.
 */
package com.welvitro.testing;

import android.app.Application;

// returns the application's label
public class AppLabelCommand extends TextAnswerTask  
{
	@Override
	protected void execute() 
	{
        Application app = TestHub.getApplication();
        if( app == null )
        {
            reportException();
            completionLatch.open();
            return;
        }

        CharSequence result = app.getPackageManager().getApplicationLabel(app.getApplicationInfo());

        answer.addValue( result.toString().toCharArray(), char[].class.getName());
        completionLatch.open();
	}
}
