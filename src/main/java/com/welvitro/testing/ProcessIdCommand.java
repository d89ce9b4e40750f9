/*
 * Answers the id of the current process from android.os.Process, as an int.
 */
package com.welvitro.testing;

public class ProcessIdCommand extends TextAnswerTask  
{
	@Override
	protected void execute() 
	{
		answer.addValue(Integer.valueOf(android.os.Process.myPid()), Integer.TYPE.getName());
		completionLatch.open();
	}
}
