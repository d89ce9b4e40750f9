/*
 * Compares a field's name with a fixed key using the same order as FieldNameComparator and ignores
 * its second argument. This lets MemberLookup call Arrays.binarySearch with a null key and
 * findEqualRange compare each element against null.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.util.Comparator;

class FieldNameKeyComparator 
implements Comparator 
{
	private String key = null;
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public FieldNameKeyComparator(String fieldNameKey)
	{
		key = fieldNameKey;
	}//FieldNameKeyComparator
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public int compareToKey(Field field1, Field field2)
	{
		// field2 is never read. A null first argument throws NullPointerException, so only array
		// elements can go first.
		if (field1 != null) 
		{
			if (field1.getName().length() != key.length()) 
			{
				// A key longer than the field's name returns 1 because the field sorts after it,
				// matching longest first; for key abc and field ab the result is 1.
				if (key.length() > field1.getName().length()) 
					return 1;
				else 
					return -1;
			}
			// A result of 0 means the names are equal ignoring case, for example Name and NAME.
			return field1.getName().compareToIgnoreCase(key);
		} 
		else 
			throw new NullPointerException();
	}//compareToKey
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public int compare(Object object1, Object object2)
	{
		return compareToKey((Field)object1, (Field)object2);
	}//compare
	
	/////////////////////////////////////////////////////////////////////////////////////////
}
