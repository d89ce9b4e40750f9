/*
 * Finds a field by a case-insensitive name anywhere in a class's superclass chain, or by a name
 * with a numeric suffix such as count_2 that selects a later match. Returns null when neither form
 * matches.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class FieldFinder 
{
	/////////////////////////////////////////////////////////////////////////////////////////
	
	public static Field findField(Class clazz, String fieldName)
	{
		Field field = null;
		
		ArrayList matches = new ArrayList();
		
		// The hierarchy is ordered root first, so matches.get(0) is the most distant ancestor that
		// declares a member with this name.
		ArrayList classes = MemberLookup.getClassHierarchy(clazz);
        MemberLookup.collectMatches(fieldName, matches, classes);
        if (matches.size() > 0) 
        {
        	ClassMembers classMembers = (ClassMembers)matches.get(0);
        	// If that ancestor matched only methods, no field is taken from it and the indexed
        	// fallback runs.
        	if (classMembers.fields.length > 0)
        	{
        		// All candidates have the same name ignoring case, so the comparator ties on every
        		// pair and the stable sort keeps reflection's declaration order.
        		Arrays.sort(classMembers.fields, new FieldNameComparator());
        		field = classMembers.fields[0];
        	}        	
        }
        
		// fall back to indexed names such as name_2
		if (field == null)
		{
			// For count_2 this gives base name count and index 2; names without a suffix above 1
			// yield null, and the result stays null.
			IndexedName indexedName = MemberLookup.parseIndexedName(fieldName);
			if (indexedName != null)
			{
				MemberLookup.collectMatches(indexedName.baseName, matches, classes);
		        if (matches.size() > 0) 
		        {
					// The index counts fields and methods together across the matched classes,
					// starting at 1; only a field result is used here.
					MemberMatch memberMatch = MemberLookup.findMemberByIndex(matches, indexedName.index);
		        	if (memberMatch.field != null)
						field = memberMatch.field;
		        }
			}                
		}
		
		return field;
	}//findField
	
	/////////////////////////////////////////////////////////////////////////////////////////
}
