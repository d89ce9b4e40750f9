/*
 * Answers the number of objects the handle cache currently holds, as an int.
 */
package com.welvitro.testing;

public class GetHandleCountCommand extends TextAnswerTask  
{
	protected void execute() 
	{
		answer.addValue(Integer.valueOf(ObjectCacheHolder.getCache().size()), Integer.TYPE.getName());
		completionLatch.open();
	}
}
