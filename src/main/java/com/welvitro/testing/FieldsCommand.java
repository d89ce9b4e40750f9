/*
 * Gathers the members cached for the held object's class hierarchy and posts a FieldReaderTask
 * through TestHub, which answers and opens the latch; a missing object is reported at once.
 */
package com.welvitro.testing;

import java.util.ArrayList;

public class FieldsCommand extends TextAnswerTask  
{
	protected void execute()
	{
		Object holder = ObjectCacheHolder.getCache().get(request.objectId);
		if( holder == null )
		{
			reportException();
			completionLatch.open();
			return;
		}

		ArrayList hierarchy = MemberLookup.getClassHierarchy( holder.getClass() );
		ArrayList members = new ArrayList();
		MemberLookup.cacheMembers( members, hierarchy );

        TestHub.post( new FieldReaderTask( this, members, holder ) );
	}
}
