/*
 * Hooks seek-style bars: rating bars through their public listener getter and plain seek bars
 * through the private listener field read by reflection, wrapping each listener once with a
 * recorder that forwards to it.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import java.lang.reflect.Field;

public class SeekBarInstaller extends BaseListenerInstaller {  
  private static Field listenerField = null;
  static {    
    try {
      listenerField = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
      listenerField.setAccessible(true);
    } catch (NoSuchFieldException e) {
      listenerField = null;
    }
  }
  
  public boolean canHandle(View view) {
    // Accepting AbsSeekBar lets one installer cover both kinds; other subclasses pass this check
    // but get no listener.
    return view instanceof AbsSeekBar;
  }

  public void attachListener(View view) {
    // RatingBar is not a SeekBar subclass, so the two branches never overlap.
    if (view instanceof RatingBar) {
      RatingBar picker = (RatingBar) view;
      RatingBar.OnRatingBarChangeListener current = picker.getOnRatingBarChangeListener();
      if (!isHashed(current)) {
        RatingBarListener listener = new RatingBarListener(this, current);
        addHash(listener);
        picker.setOnRatingBarChangeListener(listener);
      }
    } else if (view instanceof SeekBar){
      // If the field was not found, seek bars are left alone while rating bars are still hooked.
      if (listenerField != null) {
        SeekBar seekbar = (SeekBar) view;
        try {
          OnSeekBarChangeListener current = (OnSeekBarChangeListener) listenerField.get(seekbar);
          if (!isHashed(current)) {
            SeekBarListener listener = new SeekBarListener(this, current);
            addHash(listener);
            seekbar.setOnSeekBarChangeListener(listener);
          }
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }  
      }
    }
  }
}
