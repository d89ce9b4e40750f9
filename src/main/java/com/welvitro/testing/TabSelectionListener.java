/*
 * Wraps an ActionBar tab listener so each tab selection is recorded before being forwarded.
 * onTabSelected builds a navigation-item touch whose argument is the tab's text, or its position
 * when the text is missing or shared with another tab, takes its bounds from the tab view under
 * the stored touch point, and adds it to the owner's recorder. Unselect and reselect only pass
 * through to the wrapped listener, if any.
 */
package com.welvitro.testing;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import java.lang.ref.WeakReference;

class TabSelectionListener implements ActionBar.TabListener {
    final ActionBarTouchHook owner;

    public TabSelectionListener(ActionBarTouchHook _owner, ActionBar.TabListener tabListener, View view, ActionBar _actionBar) {
        owner = _owner;

        delegate = null;
        viewRef = null;
        delegate = tabListener;
        // Held weakly so this listener does not keep the view alive; once it is collected,
        // selections are only forwarded, not recorded.
        viewRef = new WeakReference<View>(view);
        actionBar = _actionBar;
    }

    private ActionBar.TabListener delegate;
    private WeakReference viewRef;
    private ActionBar actionBar;

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        View view = (View) viewRef.get();
        if (view != null){
            String tabName = tab.getText() != null ? tab.getText().toString() : null;

            if(tabName != null){
                int n = actionBar.getTabCount();
                int selected = tab.getPosition();

                // Any other tab with equal text would make the name ambiguous, so the position is
                // used instead; e.g. tabs A, B, A with the third selected record 2.
                for(int i = 0; i < n; i += 1){
                    if(i != selected){
                        CharSequence tabText = actionBar.getTabAt(i).getText();
                        String otherTabName = tabText != null ? tabText.toString() : null;

                        if(tabName.equals(otherTabName)){
                            tabName = null;
                            break;
                        }
                    }
                }
            }

            Object[] args = new Object[]{ tabName };
            if(tabName == null){
                args[0] = tab.getPosition();
            }
            View targetView = findTouchedView();


            // The record takes its bounds from the touched tab view, but its view field is then
            // replaced with the action view.
            ViewActionRecord record = new ViewActionRecord(targetView, ItemEventNames.TOUCH_NAV_ITEM, args, false);
            record.view = owner.actionView;

            owner.recorder.addRecord(record);
        }

        // Forwarded after recording, and also when the view is gone, so the wrapped listener still
        // sees every selection.
        if(delegate != null){
            delegate.onTabSelected(tab, fragmentTransaction);
        }
    }

    /**
     * Finds the tab under the last recorded point, using the state's touchX and touchY.
     * Falls back to the action bar view when the field is unset, the container is empty, a spinner
     * is shown, or no tab contains the point.
     */
    private View findTouchedView() {
        View defaultResult = owner.actionView;
        View resultView = defaultResult;

        // A missing reflected field leaves the action view as the result.
        if (ActionBarTouchHook.tabScrollViewField != null) {
            try {
                ViewGroup tabContainer = (ViewGroup) ActionBarTouchHook.tabScrollViewField.get(actionBar);
                if (tabContainer.getChildCount() > 0) {
                    View tabs = tabContainer.getChildAt(0);
                    Rect bounds = new Rect();

                    if (!(tabs instanceof Spinner)) {
                        // The tab strip is the container's first child; its children are the
                        // individual tab views.
                        tabContainer = (ViewGroup) tabContainer.getChildAt(0);
                        int x = owner.recorder.getState().touchX;
                        int y = owner.recorder.getState().touchY;
                        int n = tabContainer.getChildCount();

                        for (int i = 0; i < n; i += 1) {
                            View tab = tabContainer.getChildAt(i);
                            // Each tab's screen bounds are tested against the stored point; the
                            // first tab that contains it wins.
                            ViewBounds.fillScreenBounds(tab, bounds);

                            if (bounds.contains(x, y)) {
                                resultView = tab;
                                break;
                            }
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                // Reflection failures are only logged, leaving the action view as the result.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return resultView;
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        if(delegate != null){
            delegate.onTabUnselected(tab, fragmentTransaction);
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        if(delegate != null){
            delegate.onTabReselected(tab, fragmentTransaction);
        }
    }
}
