/*
 * Reads, through reflection, the click listener that an AutoCompleteTextView passes clicks on to.
 * Both fields are looked up once, when the class loads. If a lookup throws NoSuchFieldException,
 * the stack trace is printed and every field not yet found stays null.
 */
package com.welvitro.testing;

import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.Field;

class AutoCompleteClickHooks {
	/*
		AutoCompleteTextView keeps the click listener set on it wrapped in its
		mPassThroughClickListener; the wrapped listener is read through mWrapped.
	 */
	private static Field passThroughField;
	private static Field wrappedField;
	
    static {
    	passThroughField = null;
    	wrappedField = null;
    	
    	try {
    		passThroughField = AutoCompleteTextView.class.getDeclaredField("mPassThroughClickListener");
    		passThroughField.setAccessible(true);
    		Class wrapperClass = passThroughField.getType();
    		
    		// mWrapped is looked up on the declared type of the first field, because it belongs to
    		// that wrapper class and not to the text view.
    		wrappedField = wrapperClass.getDeclaredField("mWrapped");
    		wrappedField.setAccessible(true);
    	} catch (NoSuchFieldException e){
    		e.printStackTrace();
    	}
    }	
	
	/**
	 * Needs both fields to have been found at class load. It returns null when reading throws
	 * IllegalAccessException or when the wrapper holds no listener.
	 */
	protected OnClickListener getPassThroughListener(AutoCompleteTextView autoCompleteTextView) {
	    OnClickListener clickListener = null;
	    
	    try {
			Object wrapper = passThroughField.get(autoCompleteTextView);
			clickListener = (OnClickListener)wrappedField.get(wrapper);
		} catch (IllegalAccessException e) { e.printStackTrace(); }
		
		return clickListener;
	}
}
