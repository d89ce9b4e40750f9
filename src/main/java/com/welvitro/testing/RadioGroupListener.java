/*
 * Turns a newly checked radio button into a touch record on its group, naming the button by its
 * text when no other button among the group's children shows that text, and by its child index
 * otherwise, then forwards to the replaced listener.
 */
package com.welvitro.testing;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

class RadioGroupListener implements OnCheckedChangeListener {
  final RadioGroupInstaller owner;
  private OnCheckedChangeListener delegate = null;
  
  public RadioGroupListener(RadioGroupInstaller owner, OnCheckedChangeListener delegate) {
    super();
    this.owner = owner;
    this.delegate = delegate;
  }
  
  public void onCheckedChanged(RadioGroup picker, int btnId) {
    // An id of -1 means the check was cleared; that is not recorded, only forwarded.
    if (btnId != -1){
      // check that there's no other button with the same text
      RadioButton btn = (RadioButton) picker.findViewById(btnId);
      if (btn.isChecked()) {
        String text = btn.getText().toString();
        int childCount = picker.getChildCount();
        for (int i = 0; i < childCount; i++) {
          // other children, such as labels or dividers, are no buttons to tell apart
          if (!(picker.getChildAt(i) instanceof RadioButton)) continue;
          RadioButton rb = (RadioButton) picker.getChildAt(i);
          CharSequence textView = rb.getText();
          if (!rb.equals(btn) && (textView != null) && text.equals(textView.toString())) {
            text = null;
            break;
          }
        }
        // use the text if unique, the child index otherwise
        Object[] data = new Object[] { null };
        if (text != null) {
          data[0] = text;
        } else {
          // Example: buttons "Yes", "No", "Yes"; checking the third finds "Yes" at index 0, so
          // text is cleared and index 2 is recorded.
          data[0] = picker.indexOfChild(btn);
        }
        
        ViewActionRecord event = new ViewActionRecord(picker, "TouchItem", data, false);
        // The bounds are those of the checked button, not of the group.
        event.viewBounds = ViewBounds.getScreenBounds(btn);
        owner.recorder.addRecord(event);
      }
    }
    if (delegate != null) {
      delegate.onCheckedChanged(picker, btnId);
    }
  }
}
