/*
 * Orders fields by case-sensitive name, which puts case variants in a fixed order, for example
 * Name before name. Callers pass only names that are equal ignoring case; names of different
 * lengths throw NullPointerException.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.util.Comparator;

class FieldNameStrictComparator 
implements Comparator 
{
	public int compareStrictly(Field field1, Field field2)
	{
		if (field1.getName().length() != field2.getName().length()) 
			throw new NullPointerException();
		return field1.getName().compareTo(field2.getName());
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public int compare(Object object1, Object object2)
	{
		return compareStrictly((Field)object1, (Field)object2);
	}//compare
	
	/////////////////////////////////////////////////////////////////////////////////////////
}
