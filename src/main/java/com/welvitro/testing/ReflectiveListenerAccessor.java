/*
 * Reads a view's listeners through the view's mListenerInfo object rather than from View itself.
 * The static block finds only the mListenerInfo field. Each listener field is looked up lazily on
 * the class of the first non-null mListenerInfo seen and is then cached in a static field for
 * later calls. A getter returns null when mListenerInfo is missing or null and when any reflection
 * step fails. Auto-complete views get their click listener from getPassThroughListener instead.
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

class ReflectiveListenerAccessor extends AutoCompleteClickHooks implements ListenerAccessor {
	
	/**
	 * Stays null when View has no mListenerInfo, and every getter then returns null without
	 * reading anything.
	 */
	private static Field listenerInfoField = null;
	
	/**
	 * These are filled on first use, not in the static block, because they belong to the class of
	 * the mListenerInfo object, which is only known once a view has been read.
	 */
	private static Field clickField = null;
	private static Field longClickField = null;
	private static Field focusChangeField = null;
	private static Field keyField = null;
	private static Field touchField = null;
	
	static
	{
		try {
			listenerInfoField = View.class.getDeclaredField("mListenerInfo");
			listenerInfoField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}	
	}
	
	public OnClickListener getOnClickListener(View view)
	{
        OnClickListener result = null;
        
        if (view instanceof AutoCompleteTextView)
	    {
        	result = getPassThroughListener((AutoCompleteTextView)view);
        }
        else if (listenerInfoField != null)
        {
		    Object mListenerInfo;
			try {
				mListenerInfo = listenerInfoField.get(view);
				
				// A null mListenerInfo skips both the lookup and the read, so the cache is never
				// filled from a null object.
				if (mListenerInfo != null)
				{
				    // The cached Field is reused for every later view, and it is read from each
				    // view's own mListenerInfo. This holds as long as all those objects share the
				    // class it was found on.
				    if (clickField == null)
				    {
				    	// When the name is absent, getDeclaredField throws NoSuchFieldException,
				    	// and the catch prints it and returns null. The cache stays null, so the
				    	// next call tries the lookup again.
				    	clickField = mListenerInfo.getClass().getDeclaredField(ListenerAccessor.clickFieldName);
				    	clickField.setAccessible(true);
				    }
			    	result = (OnClickListener)clickField.get(mListenerInfo);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
        }
	    
		return result;
	}
	
	public OnFocusChangeListener getOnFocusChangeListener(View view)
	{
		OnFocusChangeListener result = null;
		
		if (listenerInfoField != null)
        {
		    Object mListenerInfo;
			try {
				mListenerInfo = listenerInfoField.get(view);
				
				if (mListenerInfo != null)
				{
				    if (focusChangeField == null)
				    {
				    	focusChangeField = mListenerInfo.getClass().getDeclaredField(ListenerAccessor.focusChangeFieldName);
				    	focusChangeField.setAccessible(true);
				    }
			    	result = (OnFocusChangeListener)focusChangeField.get(mListenerInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
	    
		return result;
	}
	    
	public OnLongClickListener getOnLongClickListener(View view)
	{
		OnLongClickListener result = null;
		
		if (listenerInfoField != null)
       	{
		    Object mListenerInfo;
		    try {
				mListenerInfo = listenerInfoField.get(view);

				if (mListenerInfo != null)
				{
				   	if (longClickField == null)
				   	{
				   	    longClickField = mListenerInfo.getClass().getDeclaredField(ListenerAccessor.longClickFieldName);
				       	longClickField.setAccessible(true);
				   	}
				    result = (OnLongClickListener)longClickField.get(mListenerInfo);
		        }
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
       	}
	    
		return result;
	}
	
	public OnKeyListener getOnKeyListener(View view)
	{
		OnKeyListener result = null;
		
		if (listenerInfoField != null)
       	{
		    Object mListenerInfo;
		    try {
				mListenerInfo = listenerInfoField.get(view);

				if (mListenerInfo != null)
				{
				   	if (keyField == null)
				   	{
				   		keyField = mListenerInfo.getClass().getDeclaredField(ListenerAccessor.keyFieldName);
				   		keyField.setAccessible(true);
				   	}
				   	result = (OnKeyListener)keyField.get(mListenerInfo);
		        }
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
       	}
	    
		return result;
	}

	public OnTouchListener getOnTouchListener(View view)
	{
		OnTouchListener result = null;
		
		if (listenerInfoField != null)
        {
		    Object mListenerInfo;
			try {
				mListenerInfo = listenerInfoField.get(view);
				
				if (mListenerInfo != null)
				{
				    if (touchField == null)
				    {
				    	touchField = mListenerInfo.getClass().getDeclaredField(ListenerAccessor.touchFieldName);
				    	touchField.setAccessible(true);
				    }
			    	result = (OnTouchListener)touchField.get(mListenerInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
	    
		return result;
	}
}
