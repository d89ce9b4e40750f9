/*
 * Hooks time pickers by wrapping their time-changed listener with a recording one. The current
 * listener is read through reflection, from the picker itself before KitKat Watch and from its
 * inner delegate object from then on, so the static initializer looks up only the fields for the
 * running version. Before Jelly Bean the helper also hooks the AM/PM control and gives it the same
 * wrapper, and the extra fields it needs are looked up lazily by initExtraFields.
 */
package com.welvitro.testing;

import android.os.Build;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import java.lang.reflect.Field;

public class TimePickerInstaller  extends BaseListenerInstaller {
  TimePickerHelper pickerListener = new TimePickerHelper( this);

  private static Field timeListenerField = null;
  private static Field delegateField = null;

  static {    
    try {
      // KITKAT_WATCH is API level 20; from there the listener lives on the
      // AbstractTimePickerDelegate held in mDelegate.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
        timeListenerField = TimePicker.class.getDeclaredField("mOnTimeChangedListener");
        timeListenerField.setAccessible(true);
      } else {
        delegateField = TimePicker.class.getDeclaredField("mDelegate");
        delegateField.setAccessible(true);
        // If this class is not found, delegateField is set but timeListenerField stays null, and
        // isSupported then reports false.
        Class delegateClass = Class.forName("android.widget.TimePicker$AbstractTimePickerDelegate");
        timeListenerField = delegateClass.getDeclaredField("mOnTimeChangedListener");
        timeListenerField.setAccessible(true);
      }
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
  }
  
  static Field amPmButtonField = null;
  static Field amPmSpinnerField = null;
  static Field valueListenerField = null;
  
  static void initExtraFields(){
    try {
      amPmButtonField = TimePicker.class.getDeclaredField("mAmPmButton");
      amPmButtonField.setAccessible( true);
      amPmSpinnerField = TimePicker.class.getDeclaredField("mAmPmSpinner");
      amPmSpinnerField.setAccessible( true);
      valueListenerField = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
      valueListenerField.setAccessible( true);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }
  }
  
  public boolean canHandle(View view) {
    return view instanceof TimePicker;
  }

  public void attachListener(View view) {
    if (isSupported()) {
      try {
        TimePicker picker = (TimePicker) view;
        OnTimeChangedListener current = getTimeListener(view);
        TimeChangedListener listener = null;
        // A null or foreign listener gets wrapped; a matching hash means the current listener is
        // this installer's wrapper, so it is reused for the AM/PM hookup.
        if (!isHashed(current)) {
          listener = new TimeChangedListener(this, current);
          addHash(listener);
          picker.setOnTimeChangedListener(listener);
        } else {
          listener = (TimeChangedListener) current;
        }
        // The AM/PM control is hooked only before Jelly Bean.
        if (pickerListener.isPreJellyBean()) {
          pickerListener.attach( picker, listener);
        }  
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Reports whether every field needed for the running version was found; when false,
   * attachListener leaves pickers untouched.
   */
  private boolean isSupported() {
    boolean supported = true;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
      supported = (timeListenerField != null);
    } else {
      supported = (delegateField != null) && (timeListenerField != null);
    }
    return supported;
  }
  
  private OnTimeChangedListener getTimeListener( View view) throws IllegalAccessException{
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
      return (OnTimeChangedListener) timeListenerField.get(view);
    } else {
      // Reads the delegate first and then its listener, matching the fields looked up for this
      // version.
      Object delegate = delegateField.get( view);
      return (OnTimeChangedListener) timeListenerField.get(delegate);
    }
  }
}
