/*
 * Action record tied to a view: the constructor stores the view's screen bounds, the root's bounds
 * and a new event stamped with the current interaction serial; isHidden and toNode inspect the
 * stored view.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;

public class ViewActionRecord extends ActionRecord {
    public View view;

    public ViewActionRecord(View view, String eventName, Object[] args, boolean fromUser) {
        super();
        this.view = null;
        this.view = view;
        this.viewBounds = ViewBounds.getScreenBounds(view);

        // Requires a non-null view, and the registry context must already be set for the serial
        // lookup below.
        View rootView = view.getRootView();
        // When the root is a group with exactly one child, that child's bounds become the root
        // bounds instead.
        if(rootView != view){
            if((rootView instanceof ViewGroup) && ((ViewGroup)rootView).getChildCount() == 1){
                rootView = ((ViewGroup)rootView).getChildAt(0);
            }
        }

        this.rootBounds = ViewBounds.getScreenBounds(rootView);

        this.event = new EventRecord(eventName, args, fromUser);
        this.event.recordId = RecorderRegistry.getContext().getState().serial;
    }

    @Override
    public boolean isHidden() {
        // A null, disabled or not-shown view counts as hidden.
        boolean result = (view == null) || !view.isEnabled() || !view.isShown();

        return result;
    }

    @Override
    public ProcessNode toNode() {
        ProcessNode result = null;

        if (view != null){
            result = LayoutNodes.findNode(view);
            NameMappingManager session = TestHub.getCurrentSession();
            session.search(result);
        }
        return result;
    }
}
