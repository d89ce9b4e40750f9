/*
 * Wraps any object so that fields can be read by name in a chain, where each named call returns a
 * new ValueNode around the value read. A property name from a fixed list may carry an "_N" suffix,
 * and the static helpers parse that suffix or lower it by one. Field values come from MemberLookup
 * and FieldValueReader first, with a case-insensitive scan of declared fields as the fallback.
 */
package com.welvitro.testing;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class ValueNode implements ChainableNode
{

	/**
	 * Compared case-insensitively, either alone or followed by an underscore and an integer.
	 */
	private static final String[] propertyNames = new String[]{
			"enabled",
			"visible",
			"top",
			"left",
			"ScreenLeft",
			"ScreenTop",
			"Width",
			"Height",
			"VisibleOnScreen",
			"Picture",
			"Exist",
			"ViewID",
			"Index",
			"ObjectType",
			"ControlText",
			"Touch",
			"TouchCenter",
			"setText"
	};
	private Object target;

	public ValueNode(Object target)
	{
		this.target = target;
	}

	/**
	 * Examples: "Width_3" and "visible" give true, while "Width_x" and "foo_2" give false.
	 */
	protected static boolean isIndexedProperty(String str)
	{
		if (str != null && !str.isEmpty())
		{
			int separatorIndex = str.lastIndexOf("_");
			if (separatorIndex == -1)
			{
				for (String propertyName: propertyNames)
				{
					if (propertyName.equalsIgnoreCase(str))
						return true;
				}
				return false;
			}
			try
			{
				int index = Integer.parseInt(str.substring(separatorIndex + 1));
			}
			catch (NumberFormatException e)
			{
				return false;
			}
			for (String propertyName: propertyNames)
			{
				if (propertyName.equalsIgnoreCase(str.substring(0, separatorIndex)))
					return true;
			}

			return false;
		}
		else
			return false;
	}

	protected static int getIndex(String str)
	{
		if (!isIndexedProperty(str))
			return 1;
		int index = 1;
		int separatorIndex = str.lastIndexOf("_");
		try
		{
			index = Integer.parseInt(str.substring(separatorIndex + 1));
		}
		catch (NumberFormatException e)
		{
			index = 1;
		}
		return index;
	}

	/**
	 * Lowers the suffix by one and drops it when the result is 1 or less: "Top_3" becomes "Top_2",
	 * and "Top_2" or "Top_0" becomes "Top". Unsuffixed names come back unchanged.
	 */
	protected static String stripIndex(String str)
	{
		if (!isIndexedProperty(str))
			return str;
		int index = 1;
		int separatorIndex = str.lastIndexOf("_");
		try
		{
			index = Integer.parseInt(str.substring(separatorIndex + 1));
		}
		catch (NumberFormatException e)
		{
			return str;
		}
		if (--index <= 1)
			return str.substring(0, separatorIndex);
		else
		{
			return str.substring(0, separatorIndex) + "_" + Integer.toString(index);
		}
	}

	/**
	 * Looks only at fields declared by the object's own class, not by its superclasses. Any
	 * exception, such as IllegalAccessException on a private field, gives null.
	 */
	protected static Object getFieldValue(Object translateObject, String fieldName)
	{
		try
		{
			Class parentClass = translateObject.getClass();
			if (parentClass.isArray() && "Length".equalsIgnoreCase(fieldName))
				return Array.getLength(translateObject);
			Field[] fields = parentClass.getDeclaredFields();
			for (int i = 0; i < fields.length; i++)
			{
				if (fields[i].getName().equalsIgnoreCase(fieldName))
					return fields[i].get(translateObject);
			}
			return null;

		}
		catch (Exception e)
		{
			return null;
		}
	}

	public ChainableNode named(String propName)
	{
		if (isIndexedProperty(propName))
			propName = stripIndex(propName);
		ArrayList fieldNames = new ArrayList();
		fieldNames.add(propName);
		ArrayList hierarchy = MemberLookup.getClassHierarchy(target.getClass());
		ArrayList members = new ArrayList();
		MemberLookup.cacheMembers(members, hierarchy);
		ArrayList results = FieldValueReader.readFieldValues(target, members, fieldNames);
		FieldReadResult result = (FieldReadResult) results.get(0);
		Object o = result.getValue();
		// A field whose value is null also takes this fallback path, and if that finds nothing the
		// new node wraps null.
		if (o == null)
			o = getFieldValue(target, propName);
		return new ValueNode(o);
	}

	public Object getTarget()
	{
		return target;
	}
}
