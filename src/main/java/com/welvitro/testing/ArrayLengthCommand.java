package com.welvitro.testing;

import java.lang.reflect.Array;

// class used to get array length
public class ArrayLengthCommand extends TaskBase 
{
	/**
	 * Fails for a missing handle or for a non-array object.
	 */
	protected void execute()
	{
		final Object object = ObjectCacheHolder.getCache().getObject(request.objectId);
		if( object != null && object.getClass().isArray() )
		{
		    final int length = Array.getLength(object);
			answer.setValue(Integer.valueOf(length), Integer.TYPE.getName());
			completionLatch.countDown();
		}
		else
		{
			reportException();
			completionLatch.countDown();
		}
	}	
}
