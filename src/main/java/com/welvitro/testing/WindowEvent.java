/*
 * Describes a window opening or closing for a root view. Both factories scan every known view node
 * whose root is the given view and set elementIndex from the view state cache; only the opened
 * event also keeps the view.
 */
package com.welvitro.testing;

import android.view.View;

public class WindowEvent {
    public static final String WINDOW_OPENED = "windowOpened";
    public static final String WINDOW_CLOSED = "windowClosed";
    public String eventType;
    public int elementIndex;

    public View view = null;


    protected WindowEvent() {

    }

    public static WindowEvent forWindowOpened(View view) {
        final WindowEvent result = new WindowEvent();
        resolveIndex(view, result);

        result.eventType = WINDOW_OPENED;
        result.view = view;

        return result;
    }

    private static void resolveIndex(View view, WindowEvent result) {
        ProcessNode[] nodeItems = LayoutNodes.getAllNodes();
        // Each matching node overwrites elementIndex, so the last match in node order wins; with
        // no match it stays 0.
        for (int i = 0; i < nodeItems.length; ++i) {
            ProcessNode node = nodeItems[i];
            if (node.getNodeType() == NodeType.NT_VIEW) {
                View aCtrl = (View) node.getTarget();
                if (aCtrl.getRootView() == view) {
                    // resolve control index
                    result.elementIndex = RecorderRegistry.getStore().getState(view).getViewId(aCtrl);
                }
            }
        }
    }

    public static WindowEvent forWindowClosed(View view) {
        WindowEvent result = new WindowEvent();

        resolveIndex(view, result);

        result.eventType = WINDOW_CLOSED;

        return result;
    }
}
