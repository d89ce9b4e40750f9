/*
 * Accepts every field and every method that is not marked synthetic, such as bridge methods.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DefaultMemberFilter 
implements MemberFilter
{

	public boolean accepts(Method method)
	{
		return !method.isSynthetic();
	}

	public boolean accepts(Field field)
	{
		return true;
	}

}
