/*
 * Records tab switches on a tab host, naming the new tab by the first text in its indicator when
 * no other indicator shows the same text, and by tab index otherwise, then forwards to the
 * replaced listener.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;

import java.lang.ref.WeakReference;

class TabChangeListener implements OnTabChangeListener {
  final TabHostInstaller owner;
  private OnTabChangeListener delegate = null;
  /**
   * Holding the host weakly keeps this listener from keeping a discarded host alive; once the host
   * is collected, changes are only forwarded.
   */
  private WeakReference hostRef = null;
  
  public TabChangeListener(TabHostInstaller owner, OnTabChangeListener delegate, TabHost host) {
    super();
    this.owner = owner;
    this.delegate = delegate;
    hostRef = new WeakReference(host);
  }
  
  public void onTabChanged ( String eventName){
    TabHost tabHost = (TabHost) hostRef.get();
    if (tabHost != null) {
      // find out which tab was touched
      int idx = -1;
      String tab = null;
      View curView = tabHost.getCurrentTabView();
      tab = TabHostInstaller.tabIdentifier.findFirstText(curView);
      if (tab != null) {
        ViewGroup parent = (ViewGroup) curView.getParent();
        int childCount = parent.getChildCount();
        int currentTab = tabHost.getCurrentTab();
        // The current tab's index is used as a child index here, so the indicators' parent is
        // taken to hold one child per tab in tab order.
        for (int i = 0; i < childCount; i++) {
          if (i != currentTab) {
            View child = parent.getChildAt(i);
            String tabText = TabHostInstaller.tabIdentifier.findFirstText(child);
            if (tab.equals(tabText)) {
              tab = null;
              break;
            }
          }
        }
      }
      Object[] data = null;
      if (tab != null) {
        data = new Object[]{tab};
      } else {
        idx = tabHost.getCurrentTab();
        // Example: tabs "A", "B", "A" with tab 2 current; child 0 also reads "A", so index 2 is
        // recorded.
        data = new Object[]{idx};
      }
      
      ViewActionRecord event = new ViewActionRecord(curView, "TouchTab", data, false);
      // The record is built from the indicator view but then points at the host.
      event.view = tabHost;
      owner.recorder.addRecord(event);
      
    }
    if (delegate != null) {
      delegate.onTabChanged( eventName);
    }
  }
}
