/*
 * Compares a method's name with a fixed key using the same order as MethodNameComparator and
 * ignores its second argument. This lets MemberLookup binary-search a sorted method array with a
 * null key and widen the hit with findEqualRange.
 */
package com.welvitro.testing;

import java.lang.reflect.Method;
import java.util.Comparator;

class MethodNameKeyComparator 
implements Comparator 
{
	private String key = null;
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public MethodNameKeyComparator(String methodNameKey)
	{
		key = methodNameKey;
	}//MethodNameKeyComparator
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public int compareToKey(Method method1, Method method2)
	{
		// method2 is never read. A null first argument throws NullPointerException, so the method
		// must always come first.
		if (method1 != null) 
		{
			if (method1.getName().length() != key.length()) 
			{
				// A key longer than the method's name returns 1, since longer names sort first;
				// for key getText and method get the result is 1.
				if (key.length() > method1.getName().length()) 
					return 1;
				else 
					return -1;
			}
			// A result of 0 means the names are equal ignoring case, so every overload of the name
			// matches.
			return method1.getName().compareToIgnoreCase(key);
		} 
		else 
			throw new NullPointerException();
	}//compareToKey
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public int compare(Object object1, Object object2)
	{
		return compareToKey((Method)object1, (Method)object2);
	}//compare
	
	/////////////////////////////////////////////////////////////////////////////////////////
}
