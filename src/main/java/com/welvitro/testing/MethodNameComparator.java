/*
 * Sorts methods by name length, longest first, then by case-insensitive name, the order that
 * MethodNameKeyComparator's binary search in MemberLookup expects. Overloads tie.
 */
package com.welvitro.testing;

import java.lang.reflect.Method;
import java.util.Comparator;

class MethodNameComparator 
implements Comparator 
{

	public int compareByName(Method method1, Method method2)
	{
		if (method1.getName().length() != method2.getName().length()) 
		{
			// For example, get against getText returns 1, so getText sorts before get.
			if (method2.getName().length() > method1.getName().length()) 
				return 1;
			else 
				return -1;
		}
		return method1.getName().compareToIgnoreCase(method2.getName());
	}//compareByName
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public int compare(Object object1, Object object2)
	{
		return compareByName((Method)object1, (Method)object2);
	}//compare
	
	/////////////////////////////////////////////////////////////////////////////////////////
}
