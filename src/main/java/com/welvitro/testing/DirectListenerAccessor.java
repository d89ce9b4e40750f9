/*
 * Reads a view's click, touch, focus-change, long-click and key listeners straight from fields
 * declared on View. The static block finds each field once by reflection, using the names in
 * ListenerAccessor. A lookup that fails prints its stack trace and leaves its Field null, and the
 * matching getter then returns null. For an AutoCompleteTextView the click listener comes from
 * getPassThroughListener in the parent class instead. A read error is also printed and gives null,
 * so to callers null means both "no listener" and "could not read".
 */
package com.welvitro.testing;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.Field;

class DirectListenerAccessor extends AutoCompleteClickHooks implements ListenerAccessor {
	
	/**
	 * Each Field is null when View does not declare that name, and every getter tests for this
	 * before reading.
	 */
	private static Field clickField = null;
	private static Field focusChangeField = null;
	private static Field longClickField = null;
	private static Field keyField = null;
	private static Field touchField = null;
	
	static
	{
		try 
		{
			// setAccessible lets get read the field even when it is not public; without it, get
			// could throw IllegalAccessException.
			clickField = View.class.getDeclaredField(ListenerAccessor.clickFieldName);
			clickField.setAccessible(true);
		} 
		catch (NoSuchFieldException e) 
		{
		    clickField = null;
			e.printStackTrace();
		}
		
        try 
		{
			touchField = View.class.getDeclaredField(ListenerAccessor.touchFieldName); 
			touchField.setAccessible(true);
		} 
        catch (NoSuchFieldException e) 
        {
			e.printStackTrace();
		}
        
		try 
		{
			focusChangeField = View.class.getDeclaredField(ListenerAccessor.focusChangeFieldName);
			focusChangeField.setAccessible(true);
		} 
		catch (NoSuchFieldException e) 
		{
			focusChangeField = null;
			e.printStackTrace();
		}
		
		try {
			longClickField = View.class.getDeclaredField(ListenerAccessor.longClickFieldName);
			longClickField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			longClickField = null;
			e.printStackTrace();
		}
		
		try {
			keyField = View.class.getDeclaredField(ListenerAccessor.keyFieldName);
			keyField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
	
	public OnClickListener getOnClickListener(View view)
	{
        OnClickListener result = null;
        
        // This test comes before the field read, so auto-complete views never use clickField, even
        // when it was found.
        if (view instanceof AutoCompleteTextView)
	    {
        	result = getPassThroughListener((AutoCompleteTextView)view);
        }
        else if (clickField != null)
        {
		    try 
		    {
		    	result = (OnClickListener)clickField.get(view);
			} 
		    catch (IllegalArgumentException e) 
		    {
				e.printStackTrace();
			} catch (IllegalAccessException e) 
			{
				e.printStackTrace();
			}
        }
	    
		return result;
	}
	
	public OnFocusChangeListener getOnFocusChangeListener(View view)
	{
		OnFocusChangeListener result = null;
		
		if (focusChangeField != null)
		{
			try 
			{
				result = (OnFocusChangeListener)focusChangeField.get(view);
				
			} 
			catch (IllegalArgumentException e) 
			{
				e.printStackTrace();
			} 
			catch (IllegalAccessException e) 
			{
				e.printStackTrace();
			}
		}
	    
		return result;
	}
	    
	public OnLongClickListener getOnLongClickListener(View view)
	{
		OnLongClickListener result = null;
		
		if (longClickField != null)
       	{
		    try {
				result = (OnLongClickListener)longClickField.get(view);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
       	}
	    
		return result;
	}
	
	public OnKeyListener getOnKeyListener(View view)
	{
		OnKeyListener result = null;
		
		if (keyField != null)
       	{
		    try {
		    	result = (OnKeyListener)keyField.get(view);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
        }
	    
		return result;
	}

	public OnTouchListener getOnTouchListener(View view)
	{
		OnTouchListener result = null;
		
		if (touchField != null)
        {
			try 
			{
				// Unlike the click, focus and long-click getters, this one catches every
				// Exception, a failed cast included, and returns null for it.
				result = (OnTouchListener)touchField.get(view);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			} 
        }
	    
		return result;
	}
}
