/*
 * A node filter that accepts the node wrapping a given View; ViewTreeTracker.findNodeFor uses it
 * to find that view's node.
 */
package com.welvitro.testing;

import android.view.View;

class ViewMatcher implements ViewNodeFilter {
    final View view;
    final ViewTreeTracker tracker;

    ViewMatcher(ViewTreeTracker tracker, View v) {
        this.tracker = tracker;
        view = v;
    }

    public boolean matches(ViewNode n) {
        // The stored view is on the left of equals, so a node whose view is null simply fails to
        // match.
        return view.equals(n.getView());
    }
}
