/*
 * Records each submitted query as a submit action on the search view and forwards both query
 * callbacks to the replaced listener, returning its answer or false.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.SearchView.OnQueryTextListener;

class SearchViewQueryListener  implements OnQueryTextListener {
  final SearchViewInstaller owner;
  private View view = null;
  private OnQueryTextListener delegate;
  
  public SearchViewQueryListener(SearchViewInstaller owner, View view, OnQueryTextListener delegate) {
    super();
    this.owner = owner;
    this.view = view;
    this.delegate = delegate;
  }

  /**
   * Text changes are not recorded; only a submit puts the query into a record.
   */
  public boolean onQueryTextChange(String newText) {
    if (delegate != null) {
      return delegate.onQueryTextChange(newText);
    } else {
      // Returning false without a delegate leaves the search view's default handling in place.
      return false;
    }
  }

  public boolean onQueryTextSubmit(String query) {
    // add event
    ViewActionRecord rec = new ViewActionRecord(view, "Submit", new Object[]{query}, false);
    owner.recorder.addRecord(rec);
    if (delegate != null) {
      return delegate.onQueryTextSubmit(query);
    } else {
      return false;
    }
  }
}
