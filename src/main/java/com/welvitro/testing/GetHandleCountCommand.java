package com.welvitro.testing;

/**
 * Answers the number of handles held in the object cache.
 */
public class GetHandleCountCommand extends TaskBase  
{
	protected void execute() 
	{
		answer.setValue(Integer.valueOf(ObjectCacheHolder.getCache().size()), Integer.TYPE.getName());
		completionLatch.countDown();
	}
}
