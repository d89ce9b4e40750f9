/*
 * Hooks edit fields with a text watcher and a focus listener: auto-complete fields get the watcher
 * that also starts popup polling, others the plain one. Whether one of these watchers is already
 * present is found by scanning the field's private watcher list through reflection for a stored
 * hash, while the focus listener is read through ListenerAccessors and checked the same way.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class TextViewInstaller extends BaseListenerInstaller {  
  /**
   * One filter is shared by all auto-complete fields, so only the field attached last is polled.
   */
  static DelayedAutoCompleteFilter delayedFilter = new DelayedAutoCompleteFilter();
  static Field listenersField = null;
  static {    
    try {
      listenersField = TextView.class.getDeclaredField("mListeners");
      listenersField.setAccessible(true);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }
  }
  
  private static String patcherName = "TextViewListenerPatcher";
  
  public TextViewInstaller() {
  }
  
  public boolean canHandle(View view) {
    // AutoCompleteTextView extends EditText, so auto-complete fields pass this check too.
    return view instanceof EditText;
  }

  public void attachListener(View view) {
    installTextWatchers(view);
    installFocusListener( view);
  }

  protected void installFocusListener(View view) {
    OnFocusChangeListener l = ListenerAccessors.getInstance().getOnFocusChangeListener( view);
    if (!isHashed(l)){
      // add focus listener
      FocusChangeListener focusListener = new FocusChangeListener(this, l);
      addHash(focusListener);
      view. setOnFocusChangeListener( focusListener);
    }
  }
  
  protected void installTextWatchers(View view){
    TextView textView = (TextView) view;
    TextChangeWatcher textWatcher;
    // Any failure, including a private list field that was not found, is printed and leaves the
    // field without a new watcher.
    try {
      if (!hasWatcher(textView)) {
        if (textView instanceof AutoCompleteTextView) {
          installAutoComplete((AutoCompleteTextView) textView);
        } else {
          textWatcher = new TextChangeWatcher(this, textView);
          textView.addTextChangedListener( textWatcher);
          addHash( textWatcher);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();     
    }
  }

  @SuppressWarnings("rawtypes")
  private boolean hasWatcher(TextView view) throws IllegalAccessException {
    boolean found = false;
    // A null list means no watchers were ever added, so none of these is present.
    ArrayList listeners = (ArrayList) listenersField.get(view);
    if (listeners != null) {
      int size = listeners.size();
      for (int i = 0; (i < size) && !found; i++) {
        Object object = listeners.get(i);
        found = isHashed(object);
      }
    }
    return found;
  }
  
  private void installAutoComplete(AutoCompleteTextView view) {
    // install filtering
    AutoCompleteTextWatcher textWatcher = new AutoCompleteTextWatcher(this, view);
    view.addTextChangedListener( textWatcher);
    addHash( textWatcher);
  }
}
