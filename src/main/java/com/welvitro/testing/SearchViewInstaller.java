/*
 * Hooks search views by reading their private query listener through reflection and replacing it
 * with a wrapper that records submitted queries and forwards both callbacks.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;

import java.lang.reflect.Field;

public class SearchViewInstaller extends BaseListenerInstaller {
  
  static Field listenerField;
  static {    
    try {
      listenerField = SearchView.class.getDeclaredField("mOnQueryChangeListener");
      listenerField.setAccessible(true);
    } catch (NoSuchFieldException e) {
      // With the field missing, attachListener does nothing for any search view.
      listenerField = null;
      e.printStackTrace();
    }
  }
  
  public SearchViewInstaller () {
  }
  
  public boolean canHandle(View view) {
    return view instanceof SearchView;
  }

  public void attachListener(View view) {
    try {
      SearchView searchView = (SearchView) view;
      if (listenerField != null) {
        final OnQueryTextListener current = (OnQueryTextListener) listenerField.get(searchView);
        // The hash check keeps a view that is already wrapped from getting a second wrapper.
        if (!isHashed(current)) {
          SearchViewQueryListener listener = new SearchViewQueryListener(this, searchView, current);
          addHash(listener);
          searchView.setOnQueryTextListener(listener);
        }  
      }
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }    
  }
}
