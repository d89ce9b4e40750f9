/*
 * Reads named fields of a target object for FieldsCommand and answers one value or error result
 * per requested name, in request order, then opens the owner's latch. Each name is first matched
 * as written at index 1. If no field is found and the name parses as an indexed name, its base
 * name is looked up at the parsed index instead.
 */
package com.welvitro.testing;

import java.util.ArrayList;

class FieldReaderTask implements Runnable
{
    final FieldsCommand owner;
    final ArrayList fields;
    final Object target;

    FieldReaderTask( FieldsCommand owner, ArrayList fields, Object target )
    {
        this.owner = owner;
        this.fields = fields;
        this.target = target;
    }

    public void run()
    {
        int argCount = owner.request.argValues.size();

        for( int i = 0; i < argCount; i++ )
        {
            String memberName = (String)owner.request.argValues.get(i);

            MemberMatch result = MemberLookup.findMemberByName(fields, memberName, 1 );

            if( result.field == null )
            {
            	IndexedName indexedName = MemberLookup.parseIndexedName( memberName );
            	if( indexedName != null )
            	{
            		if( indexedName.baseName == null )
            			throw new NullPointerException();

            		result = MemberLookup.findMemberByName(fields, indexedName.baseName, indexedName.index );
            	}
            }

            if( result.field != null )
            {
                try
                {
                    // setAccessible allows private fields to be read; the value is answered with
                    // the field's declared type name.
                    result.field.setAccessible( true );
                    Object value = result.field.get( target );
                    owner.answer.addValue( value, result.field.getType().getName() );
                }
                catch (IllegalArgumentException ex)
                {
                    // A target that is not an instance of the field's class answers TypeMismatch,
                    // while an access failure or an unmatched name answers MemberNotFound.
                    owner.answer.addResult(ErrorCode.TypeMismatch, 0);
                }
                catch (IllegalAccessException e)
                {
                    owner.answer.addResult( ErrorCode.MemberNotFound, null );
                }
            }
            else
            {
                owner.answer.addResult( ErrorCode.MemberNotFound, null );
            }
        }

        owner.completionLatch.open();
    }
}
