/*
 * Resolves a fixed set of geometry and visibility properties for a view, returning a
 * PropertyResult whose found flag tells hits from misses. getPropertyNames lists exactly the names
 * resolveProperty accepts, matched in any letter case. Position names read
 * ViewBounds.getScreenBounds, and VisibleOnScreen runs isVisibleOnScreen, which combines isShown,
 * the global visible rectangle and hit tests against TestHub's tracked view trees.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

public class ViewPropertyHelper {

    public static String[] getPropertyNames() {
        return new String[]{
                "Enabled"
                , "Height"
                , "Width"
                , "Left"
                , "ScreenLeft"
                , "ScreenTop"
                , "Top"
                , "Visible"
                , "VisibleOnScreen"
        };
    }

    public static PropertyResult resolveProperty(View view, String propertyName) {
        PropertyResult pr = new PropertyResult();
        if ("Enabled".equalsIgnoreCase(propertyName)) {
            pr.value = view.isEnabled();
            pr.found = true;
        } else if ("Height".equalsIgnoreCase(propertyName)) {
            pr.value = view.getHeight();
            pr.found = true;
        } else if ("Width".equalsIgnoreCase(propertyName)) {
            pr.value = view.getWidth();
            pr.found = true;
        } else if ("Left".equalsIgnoreCase(propertyName)) {
            pr.value = ViewBounds.getScreenBounds(view).left;
            pr.found = true;
        } else if ("ScreenLeft".equalsIgnoreCase(propertyName)) {
            pr.value = ViewBounds.getScreenBounds(view).left;
            pr.found = true;
        } else if ("ScreenTop".equalsIgnoreCase(propertyName)) {
            pr.value = ViewBounds.getScreenBounds(view).top;
            pr.found = true;
        } else if ("Top".equalsIgnoreCase(propertyName)) {
            pr.value = ViewBounds.getScreenBounds(view).top;
            pr.found = true;
        } else if ("Visible".equalsIgnoreCase(propertyName)) {
            // isShown also requires every ancestor to be visible.
            pr.value = view.isShown();
            pr.found = true;
        } else if ("VisibleOnScreen".equalsIgnoreCase(propertyName)) {
            pr.found = true;
            pr.value = isVisibleOnScreen(view);
        }
        return pr;
    }

    /**
     * Returns false as soon as the view is not shown, has no visible global rectangle, or has no
     * node in the tracked trees.
     */
    public static boolean isVisibleOnScreen(View view) {
        boolean res = view.isShown();
        if (res) {
            Rect r = new Rect();
            res = view.getGlobalVisibleRect(r);
            if (!res)
                return res;

            ViewTreeTracker[] roots = TestHub.getViewInfos();
            ViewNode node = NodeLookup.findNodeForView(view, roots);

            if (node == null)
                return false;

            // Without clipping ancestors the visible rectangle alone decides; with them, five
            // sample points are hit tested.
            ArrayList clippingNodes = ClippingAncestors.findClippingAncestors(node);

            if (clippingNodes.size() > 0) {
                // Centre then four corners; e.g. a rect from (10,20) to (110,60) samples (60,40),
                // (10,20), (110,60), (10,60) and (110,20).
                int x[] = new int[]{
                        (r.left + r.width() / 2),
                        r.left,
                        r.right,
                        r.left,
                        r.right
                };
                int y[] = new int[]{
                        (r.top + r.height() / 2),
                        r.top,
                        r.bottom,
                        r.bottom,
                        r.top
                };

                // Visible if any of the sample points hits the view
                res = false;
                // Stops at the first point where hasNodeAt finds the view; if none does, the view
                // is not visible on screen.
                for (int i = 0; i < x.length; ++i) {
                    res = NodeLookup.hasNodeAt(roots, view, x[i], y[i]);
                    if (res)
                        break;
                }
            }
        }
        return res;
    }
}
