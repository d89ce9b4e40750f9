/*
 * Sorts fields by name length, longest first, then by case-insensitive name; this is the order
 * that FieldNameKeyComparator's binary search in MemberLookup expects.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.util.Comparator;

class FieldNameComparator 
implements Comparator 
{

	public int compareByName(Field field1, Field field2)
	{
		if (field1.getName().length() != field2.getName().length()) 
		{
			// For example, ab against abc returns 1, so abc sorts before ab.
			if (field2.getName().length() > field1.getName().length()) 
				return 1;
			else 
				return -1;
		}
		return field1.getName().compareToIgnoreCase(field2.getName());
	}//compareByName
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public int compare(Object object1, Object object2)
	{
		return compareByName((Field)object1, (Field)object2);
	}//compare
	
	/////////////////////////////////////////////////////////////////////////////////////////
}
