package com.welvitro.testing;

import android.view.View;
import android.widget.CalendarView;
import android.widget.CalendarView.OnDateChangeListener;

import java.lang.reflect.Field;

/**
 * Wraps a CalendarView's date change listener, found by reflection, so date picks are recorded.
 */
public class CalendarHooks extends BaseListenerInstaller {
	private static Field listenerField = null;
	private static Field delegateField = null;
	
	static {
		try {
			Class delegateClass = CalendarView.class;
			final int API = android.os.Build.VERSION.SDK_INT;
			// From API 20 the listener lives on the object in mDelegate, of the legacy delegate
			// class when it is found, else of the material one.
			if (API > android.os.Build.VERSION_CODES.KITKAT) {
				// above API 19 the listener is kept in a delegate object
				delegateField = CalendarView.class.getDeclaredField("mDelegate");
				delegateField.setAccessible(true);
				try {
					delegateClass = Class.forName("android.widget.CalendarView$LegacyCalendarViewDelegate");
				} catch (ClassNotFoundException e) {
					// from API 23 the delegates are classes of their own; the material one is the default
					delegateClass = Class.forName("android.widget.CalendarViewMaterialDelegate");
				}
			}
			
			listenerField = delegateClass.getDeclaredField("mOnDateChangeListener");
			listenerField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}		
	}

	@Override
	public boolean canHandle(View view) {
		return (view instanceof CalendarView);
	}

	@Override
	public void attachListener(View view) {
		if (hasRequiredFields()) {
			try {
				OnDateChangeListener oldListener = getCurrentListener(view);
				// Already-wrapped listeners are left alone, so a view is wrapped once.
				if (!isHashed(oldListener)) {
					CalendarDateChangeWrapper wrapper = new CalendarDateChangeWrapper(this, oldListener);
					addHash(wrapper);
					((CalendarView)view).setOnDateChangeListener(wrapper);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The API check must match getCurrentListener, which dereferences mDelegate from API 20 on.
	 */
	private boolean hasRequiredFields() {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH)
			return (listenerField != null);
		else
			return (delegateField != null && listenerField != null);
	}
	
	private OnDateChangeListener getCurrentListener(View view) throws IllegalAccessException {
		Object obj = view;
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH)
			obj = delegateField.get(view);
		
		return (OnDateChangeListener)listenerField.get(obj);
	}
}
