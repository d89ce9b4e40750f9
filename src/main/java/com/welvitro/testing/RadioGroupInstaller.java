/*
 * Hooks radio groups by reading their private checked-change listener through reflection and
 * putting a recording wrapper in front of it; reflection failures are printed and leave the group
 * as it was.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import java.lang.reflect.Field;

public class RadioGroupInstaller extends BaseListenerInstaller {  
  private static Field listenerField = null;
  static {    
    try {
      listenerField = RadioGroup.class.getDeclaredField("mOnCheckedChangeListener");
      listenerField.setAccessible(true);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }
  }
  
  public boolean canHandle(View view) {
    return view instanceof RadioGroup;
  }

  public void attachListener(View view) {
    RadioGroup picker = (RadioGroup) view;
    try {
      OnCheckedChangeListener current = (OnCheckedChangeListener) listenerField.get(picker);
      // A current listener that is a stored wrapper means the group was visited before, so it is
      // not wrapped a second time.
      if (!isHashed(current)) {
        RadioGroupListener listener = new RadioGroupListener(this, current);
        addHash(listener);
        picker.setOnCheckedChangeListener(listener);
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }  
  }
}
