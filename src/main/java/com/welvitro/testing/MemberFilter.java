/*
 * Test that ClassDescriber applies to each declared method and field to decide which ones go into
 * a ClassInfo.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public interface MemberFilter 
{
	boolean accepts(Method method);
	boolean accepts(Field field);
}
