/*
 * Checks whether the class named by the first argument has a member named by the second. It
 * answers true with a ClassXmlWriter for the match, or false otherwise. Only the first match group
 * is used, and its first field is preferred over its first method. When nothing matches and the
 * name parses as an indexed name, the base name's matches are searched by index instead. An
 * unknown class answers MemberNotFound.
 */
package com.welvitro.testing;

import java.util.ArrayList;

public class FindMemberCommand extends TextAnswerTask  
{
    String typeName;
    String memberName;

    boolean isFound;

	public FindMemberCommand( )
	{
	}

    @Override
	protected void execute() 
    {
        Class type = null;
        try 
        {
            type = Class.forName((String) request.argValues.get(0));
        } 
        catch (ClassNotFoundException e) 
        {
        	answer.addResult( ErrorCode.MemberNotFound, null );
        	completionLatch.open();
        	return;
        }

        memberName = (String) request.argValues.get(1);

        MemberMatch match = new MemberMatch();

        ArrayList hierarchy = MemberLookup.getClassHierarchy( type );
        
        ArrayList matchList = new ArrayList();
        MemberLookup.collectMatches( memberName, matchList, hierarchy );

        if( matchList.size() > 0 )
        {
        	ClassMembers members = (ClassMembers) matchList.get( 0 );
        	if( members.fields.length > 0 )
        	{
        		match.field = members.fields[0];
        	}
        	else if( members.methods.length > 0 )
        	{
        		match.method = members.methods[0];
        	}
        }
        
        if( match.field == null && match.method == null )
        {
	    	matchList.clear();
	
	    	IndexedName indexedName = MemberLookup.parseIndexedName( memberName );
	    	if( indexedName != null )
	    	{
	    		MemberLookup.collectMatches( indexedName.baseName, matchList, hierarchy );
	    		// The checks below treat a null match the same as one with neither a field nor a
	    		// method.
	    		match = MemberLookup.findMemberByIndex( matchList, indexedName.index );
	    	}
        }

        // The two conditions are complementary, so exactly one boolean is answered.
        if (match != null && ( match.field != null || match.method != null ) )
        {
            answer.addValue(Boolean.valueOf(true), Boolean.TYPE.getName() );
            answer.setExtraWriter( new ClassXmlWriter( match ));
        }

        if( match == null || ( match.field == null && match.method == null ) )
        {
            answer.addValue(Boolean.valueOf(false), Boolean.TYPE.getName() );
        }

        completionLatch.open();
    }
}
