/*
 * Hooks DatePicker widgets by wrapping their date-changed listener in a DateChangedWrapper. Up to
 * API 19 the current listener is read through reflection from the picker itself. From API 20 it is
 * read from the object in the picker's mDelegate field, whose class getDelegateClass picks by API
 * level. The wrapper is installed with init, called with the picker's current date.
 * DateChangedWrapper calls getCurrentListener and replaceListener again to install itself a second
 * time after its own listener has been replaced.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;

import java.lang.reflect.Field;

public class DatePickerHooks extends BaseListenerInstaller {
	private static Field listenerField = null;
	private static Field delegateField = null;
	
	static {
		try {
			// Example: on API 21 this check passes and mDelegate is looked up; on API 19 it is
			// skipped and delegateField stays null.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
				delegateField = DatePicker.class.getDeclaredField("mDelegate");
				delegateField.setAccessible(true);
			}
			
			// If the class or the field cannot be found, listenerField stays null, and
			// hasRequiredFields then makes attachListener do nothing.
			listenerField = getDelegateClass().getDeclaredField("mOnDateChangedListener");
			listenerField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}		
	}
	
	private static Class getDelegateClass() throws ClassNotFoundException {
		// up to API 19 the listener field is on DatePicker itself, later on a delegate class
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT)
			return DatePicker.class;
		else {
			String delegateClassName;
			
			// API 20 is KITKAT_WATCH, and there the listener's class is looked up under a
			// different nested name than on later levels.
			if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT_WATCH)
				delegateClassName = "android.widget.DatePicker$AbstractTimePickerDelegate";
			else
				delegateClassName = "android.widget.DatePicker$AbstractDatePickerDelegate";
			
			return Class.forName(delegateClassName);
		}
	}
	
	@Override
	public boolean canHandle(View view) {
		return (view instanceof DatePicker);
	}

	@Override
	public void attachListener(View view) {
		if (hasRequiredFields()) {
			try {
				DatePicker datePicker = (DatePicker)view;
				OnDateChangedListener oldListener = getCurrentListener(datePicker);
				replaceListener(datePicker, oldListener);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Uses the same cut-off as the static block and getCurrentListener: below API 20 only the
	 * listener field is needed, and from API 20 both fields are.
	 */
	private boolean hasRequiredFields() {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH)
			return (listenerField != null);
		else
			return (delegateField != null && listenerField != null);
	}
	
	final void replaceListener(DatePicker datePicker, OnDateChangedListener oldListener) {
		if (!isHashed(oldListener)) {
			DateChangedWrapper wrapper = new DateChangedWrapper(this, oldListener);
			addHash(wrapper);
			// init sets the date and the listener together, so the picker's current year, month
			// and day are passed back to leave the shown date as it is.
			int dayOfMonth = datePicker.getDayOfMonth(), month = datePicker.getMonth();
			datePicker.init(datePicker.getYear(), month, dayOfMonth, wrapper);
		}
	}
	
	/**
	 * Callers must first make sure hasRequiredFields holds; from API 20 the listener is read from
	 * the delegate object.
	 */
	OnDateChangedListener getCurrentListener(DatePicker datePicker) throws IllegalAccessException {
		Object obj = datePicker;
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH)
			obj = delegateField.get(datePicker);
		
		return (OnDateChangedListener)listenerField.get(obj);
	}
}
