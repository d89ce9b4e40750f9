/*
 * Builds a ClassInfo for one class by reflection: its name, its superclass name, and the fields
 * and then the methods declared directly in that class that the given MemberFilter accepts.
 * Inherited members are not included. The static getAccessLevel turns a field's modifiers into an
 * AccessLevel for XmlClassWriter.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ClassDescriber 
{
	public ClassInfo describe(Class clazz, MemberFilter filter)
	{
		ClassInfo result = new ClassInfo();
		
		result.name = clazz.getName();
		// getSuperclass returns null for Object, interfaces, primitives and void, and the empty
		// string keeps the XML superclass attribute non-null.
		if (clazz.getSuperclass() != null)
			result.superclassName = clazz.getSuperclass().getName();
		else
			result.superclassName = "";

		addFields(result, clazz, filter);
		addMethods(result, clazz, filter);
		
		return result;
	}//describe
	
	/////////////////////////////////////////////////////////////////////////////////////////

	protected void addMethods(ClassInfo classInfo, Class clazz, MemberFilter filter) 
	{
        // Only methods declared in this class are listed, in whatever order reflection returns
        // them.
        Method[] methods = clazz.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++)
        {
        	if (filter.accepts(methods[i]))
        		classInfo.methods.add(methods[i]);
        }//for
	}//addMethods

	/////////////////////////////////////////////////////////////////////////////////////////

	protected void addFields(ClassInfo classInfo, Class clazz, MemberFilter filter) 
	{
        Field[] fields = clazz.getDeclaredFields();
        if (fields != null)
        {
        	for (int i = 0; i < fields.length; i++)
	        {
	        	if (filter.accepts(fields[i]))
	        		classInfo.fields.add(fields[i]);
	        }//for
        }
	}//addFields
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public static AccessLevel getAccessLevel(Field field)
	{
		int modifiers = field.getModifiers();
		
        // A package-private field matches none of the branches below and keeps this Private
        // default.
        AccessLevel accessLevel = AccessLevel.Private;
        if (Modifier.isPrivate(modifiers))
        {
        	accessLevel = AccessLevel.Private;
        }
        else if (Modifier.isProtected(modifiers))
        {
        	accessLevel = AccessLevel.Protected;
        }
        else if (Modifier.isPublic(modifiers))
        {
        	accessLevel = AccessLevel.Public;
        }

		return accessLevel;
	}//getAccessLevel
	
	/////////////////////////////////////////////////////////////////////////////////////////
}
