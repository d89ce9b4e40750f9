/*
 * Per-class arrays of reflected methods and fields built by MemberLookup; both stay null until
 * assigned.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClassMembers 
{
	public Method [] methods = null;
	public Field [] fields = null;
}
