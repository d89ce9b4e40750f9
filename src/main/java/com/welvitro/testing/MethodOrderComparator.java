/*
 * Orders methods by name length, longest first, then by case-sensitive name, then by parameter
 * count with fewer first, then by parameter type names in order, and finally by return type name.
 * MemberLookup uses it to put same-named overloads in a fixed order so an index always picks the
 * same one.
 */
package com.welvitro.testing;

import java.lang.reflect.Method;
import java.util.Comparator;

public class MethodOrderComparator 
implements Comparator 
{
	/////////////////////////////////////////////////////////////////////////////////////////
	//0 - equals
	//1 - great
	//-1 - less
	/////////////////////////////////////////////////////////////////////////////////////////

	public int compareMethods(Method method1, Method method2)
	{
		// Method.equals compares the declaring class, name, parameter types and return type.
		if (method1.equals(method2))
			return 0;
		// Methods that are not equal but tie on every key (e.g. declared in different classes)
		// compare as 0.
		if (isOrderedBefore(method1, method2))
			return -1;
		else
			return isOrderedBefore(method2, method1) ? 1 : 0;
	}//compareMethods
	
	private boolean isOrderedBefore(Method method1, Method method2)
	{		
		// Each key decides only when every earlier key ties; false means method1 is not strictly
		// before method2.
		boolean result = false;
	
		// Check method name lenghts
		if (method1.getName().length() != method2.getName().length())
			result = method1.getName().length() > method2.getName().length();
	    else
	    {
			// Check method names
			int nameCompareResult = method1.getName().compareTo(method2.getName());
		    if (nameCompareResult != 0)
		    {
		        // This comparison is case-sensitive, unlike the name comparators, so Foo goes
		        // before foo.
		        result = nameCompareResult < 0;
		    }
		    else
		    {
		    	// Check method parameters count 
		    	Class[] params1 = method1.getParameterTypes();
		    	Class[] params2 = method2.getParameterTypes();
		    	// When the counts differ, the shorter list wins, so f(int) goes before f(int,
		    	// int).
		    	if (params1.length == params2.length)
		    	{
		    		// Check paramters types
		    		boolean equals = true;
		    		
					int compareResult = 0;
					int i = 0;
					while (i < params1.length)
					{
						compareResult = params1[i].getName().compareTo(params2[i].getName());
						if (compareResult != 0)
						{
							result = compareResult < 0;
							equals = false;
							break;
						}
						i++;
					}
		    		
		    		// The return type decides only when every parameter type matches, for example
		    		// two methods that differ only in return type.
		    		if (equals)
		    		{
			    		// Check result types
						result = method1.getReturnType().getName().compareTo(
								method2.getReturnType().getName()) < 0;		    			
		    		}
		    	}
		    	else
		    	{
		    		result = params1.length < params2.length;
		    	}
		    }
	    } 
		
		return result;
	}//isOrderedBefore

	/////////////////////////////////////////////////////////////////////////////////////////
	
	public int compare(Object object1, Object object2)
	{
		return compareMethods((Method)object1, (Method)object2);
	}//compare
}
