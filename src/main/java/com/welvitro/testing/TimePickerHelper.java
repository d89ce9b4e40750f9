/*
 * Hooks the AM/PM control of a time picker, which is either a button or a number picker, by
 * wrapping that control's listener and handing the wrapper the picker's time listener. The private
 * fields it needs are looked up lazily on the installer, and a wrapper already on the control is
 * reused with the new time listener instead of being wrapped again.
 */
package com.welvitro.testing;

import android.os.Build;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TimePicker;

class TimePickerHelper {
  final TimePickerInstaller owner;

  TimePickerHelper(TimePickerInstaller owner){
    this.owner = owner;
  }
  
  void attach( TimePicker picker, TimeChangedListener timeListener) {
    // Only the button field is tested, so the lookup runs again on each call until that field has
    // been found.
    if (TimePickerInstaller.amPmButtonField == null) {
      TimePickerInstaller.initExtraFields();
    }
    try {
      // Any reflection failure, including a field that was not found, ends in the catch below and
      // is printed.
      Button amPmButton = (Button) TimePickerInstaller.amPmButtonField.get( picker);
      if (amPmButton != null) {
        attachToButton(amPmButton, picker, timeListener);
      } else {
        // A null button means the picker uses a number picker for AM/PM; if that is null too,
        // nothing is hooked.
        NumberPicker numberPicker = (NumberPicker) TimePickerInstaller.amPmSpinnerField.get( picker);
        if (numberPicker != null){
          attachToNumberPicker(numberPicker, picker, timeListener);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  boolean isPreJellyBean() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
  }

  private void attachToNumberPicker(NumberPicker picker,TimePicker timePicker, TimeChangedListener timeListener) {
    if (TimePickerInstaller.valueListenerField != null) {
      try {
        TimePickerNumberListener wrapper = null;
        OnValueChangeListener valueListener = (OnValueChangeListener) TimePickerInstaller.valueListenerField.get( picker);
        // A wrapper already installed is recognised by its type here, not by the installer's
        // hashes.
        if (valueListener instanceof TimePickerNumberListener) {
          // patched control, saved listener is sure to be wrapper
          wrapper = (TimePickerNumberListener) valueListener;
        } else {
          wrapper = new TimePickerNumberListener(this, timePicker, valueListener);
          picker.setOnValueChangedListener( wrapper);
        }
        wrapper.setTimeListener( timeListener);
      } catch (Exception e) {
        e.printStackTrace();
      } 
    }
  }

  private void attachToButton(Button amPmButton,TimePicker picker, TimeChangedListener timeListener) {
      OnClickListener clickListener = ListenerAccessors.getInstance().getOnClickListener (amPmButton);
      TimePickerClickListener clickPatcher = null;
      // As with the number picker, an existing wrapper is found by type and only gets the new time
      // listener.
      if (clickListener instanceof TimePickerClickListener){
        clickPatcher = (TimePickerClickListener) clickListener;
      } else {
        clickPatcher = new TimePickerClickListener(this, picker, clickListener);
        amPmButton.setOnClickListener( clickPatcher);
      }
      clickPatcher.setTimeListener( timeListener);
  }
}
