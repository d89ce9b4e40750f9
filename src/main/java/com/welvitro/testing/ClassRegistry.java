/*
 * Resolves class names with the platform's Class.forName, falling back to a static name-to-class
 * map for classes that lookup cannot find.
 */
package com.welvitro.testing;

import java.util.HashMap;

public class ClassRegistry 
{
	private static HashMap registry = new HashMap();
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public static void register(Class clazz)
	{
		try 
		{
			// This probes the loader that resolves names for this class; only when it fails is the
			// class kept in the map, so classes it can already find are never stored.
			Class.forName(clazz.getName());
		} 
		catch (ClassNotFoundException e) 
		{
			registry.put(clazz.getName(), clazz);
		}
	}//register
	
	/////////////////////////////////////////////////////////////////////////////////////////
	
	public static Class forName(String name)
	{
		Class result = null;
		try 
		{
			result = java.lang.Class.forName(name);
		} 
		catch (ClassNotFoundException e) 
		{
			// Null when neither the loader nor the map knows the name.
			result = (Class) registry.get(name);
		}
		return result;
	}//forName
	
	/////////////////////////////////////////////////////////////////////////////////////////
}
