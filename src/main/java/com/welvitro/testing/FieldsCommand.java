package com.welvitro.testing;

import java.util.ArrayList;

public class FieldsCommand extends TaskBase  
{
	protected void execute()
	{
		Object holder = ObjectCacheHolder.getCache().getObject(request.objectId);
		if( holder == null )
		{
			reportException();
			completionLatch.countDown();
			return;
		}

		ArrayList hierarchy = MemberLookup.getClassHierarchy( holder.getClass() );
		ArrayList members = new ArrayList();
		// Member collection happens here; the values are read in FieldReaderTask, which is posted
		// through TestHub.
		MemberLookup.cacheMembers( members, hierarchy );

        TestHub.post( new FieldReaderTask( this, members, holder ) );
	}
}
