/*
 * Hooks tab hosts by reading their private tab-change listener through reflection and wrapping it
 * once with a recording listener; the shared text finder declared here is what that listener uses
 * to name tabs.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;

import java.lang.reflect.Field;

public class TabHostInstaller extends BaseListenerInstaller {  
  static ViewTextFinder tabIdentifier = new ViewTextFinder();
  private static Field tabListenerField = null;
  static {    
    try {
        tabListenerField = TabHost.class.getDeclaredField("mOnTabChangeListener");
        tabListenerField.setAccessible(true);
    } catch (NoSuchFieldException e) {
    }
  }
  
  public TabHostInstaller() {
  }
  
  public boolean canHandle(View view) {
    return view instanceof TabHost;
  }

  public void attachListener(View view) {
    TabHost tabHost = (TabHost) view;
    
    // Without the field, tab hosts are left untouched.
    if (tabListenerField != null) {
      try {
        TabChangeListener wrapped = null;
        OnTabChangeListener listener = (OnTabChangeListener) tabListenerField.get(tabHost);
        // A listener whose hash matches a stored wrapper is already one of these, so the host is
        // not wrapped again.
        if (!isHashed(listener)) {
          wrapped = new TabChangeListener(this, listener, tabHost);
          addHash( wrapped);
          tabHost.setOnTabChangedListener(wrapped);
        }
      } catch (IllegalArgumentException | IllegalAccessException e) {
        
      }
    }
  }
  
}
