/*
 * Picks one ListenerAccessor for the whole process when the class loads:
 * ReflectiveListenerAccessor if View declares mListenerInfo, otherwise DirectListenerAccessor.
 * getInstance returns that single shared instance.
 */
package com.welvitro.testing;

import android.view.View;

import java.lang.reflect.Field;

public class ListenerAccessors {

	private static ListenerAccessor instance;
	
	static
	{
		Field f = null;
		try {
			f = View.class.getDeclaredField("mListenerInfo");
		} catch (NoSuchFieldException e) {
		}
		
		if (f != null)
			instance = new ReflectiveListenerAccessor();
		else
			instance = new DirectListenerAccessor();
	}
			
	public static ListenerAccessor getInstance()
	{
		return instance;
	}
}
