/*
 * Hooks number pickers by reading their private value-change listener through reflection and
 * replacing it with a recording wrapper that forwards to it.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import java.lang.reflect.Field;

public class NumberPickerInstaller extends BaseListenerInstaller {  
  private static Field listenerField = null;
  static {    
    try {
      listenerField = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
      listenerField.setAccessible(true);
    } catch (NoSuchFieldException e) {
      // Without this field the installer leaves every picker untouched.
      listenerField = null;
    }
  }
  
  public boolean canHandle(View view) {
    return view instanceof NumberPicker;
  }

  public void attachListener(View view) {
    if (listenerField != null) {
      try {
        NumberPicker picker = (NumberPicker) view;
        OnValueChangeListener current = (OnValueChangeListener) listenerField.get(picker);
        // A listener whose hash matches a stored wrapper was installed here before, so it is not
        // wrapped again; a null listener is wrapped like any other.
        if (!isHashed(current)) {
          NumberPickerListener listener = new NumberPickerListener(this, current);
          addHash(listener);
          picker.setOnValueChangedListener(listener);
        }
      } catch (IllegalArgumentException e) {
      
      } catch (IllegalAccessException e) {
      
      }  
    }
  }
}
