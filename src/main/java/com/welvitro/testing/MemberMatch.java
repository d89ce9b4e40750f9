/*
 * Result of a MemberLookup search; the shown lookups set at most one of method and field and leave
 * both null when nothing matches.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MemberMatch 
{
	public Method method = null;
	public Field field = null;
}
