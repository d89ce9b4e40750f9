/*
 * Answers the length of the array held under the request's handle, as an int; a missing or
 * non-array object is reported as an exception.
 */
package com.welvitro.testing;

import java.lang.reflect.Array;

// class used to get array length
public class ArrayLengthCommand extends TextAnswerTask 
{
	protected void execute()
	{
		final Object object = ObjectCacheHolder.getCache().get(request.objectId);
		if( object != null && object.getClass().isArray() )
		{
		    final int length = Array.getLength(object);
			answer.addValue(Integer.valueOf(length), Integer.TYPE.getName());
			completionLatch.open();
		}
		else
		{
			reportException();
			completionLatch.open();
		}
	}	
}
