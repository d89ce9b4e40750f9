package com.welvitro.testing;

public class ProcessIdCommand extends TaskBase  
{
	@Override
	protected void execute() 
	{
		// Answers the PID of this process.
		answer.setValue(Integer.valueOf(android.os.Process.myPid()), Integer.TYPE.getName());
		completionLatch.countDown();
	}
}
