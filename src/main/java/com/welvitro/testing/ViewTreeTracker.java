/*
 * Holds the node tree built for one window's view hierarchy, along with that window's type, and
 * answers lookups against it. trackView and trackGroup classify the window from layout params and
 * build the tree with ViewTreeBuilder. refreshRoot may then replace the root with a child. Point
 * lookups go to ViewHitTester and view lookups to ViewTreeSearch, all starting from rootNode,
 * which clear sets back to null.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ViewTreeTracker {
    ViewNode rootNode = null;
    public WindowType windowType;
    
    public ViewNode getRootNode() {
        return rootNode;
    }

    protected void refreshRoot() {
        // An index of -1 leaves the root unchanged. Otherwise the child at that index becomes the
        // root, and its parent link is cut so it acts as a true root.
        int index = LayoutNodes.getDecorChildIndex(rootNode.getView());
        if (index != -1) {
            rootNode = (ViewNode) rootNode.children.get(index);
            rootNode.parent = null;
        }

        // Пропускаем обёртку-перехватчик касаний.
        if(rootNode.getView().getClass().equals(TouchInterceptorView.class)) {
            rootNode = (ViewNode) rootNode.children.get(0);
            rootNode.parent = null;
        }
    }
    
    public void trackGroup(ViewGroup gr) {
        ViewGroup.LayoutParams prms = gr.getLayoutParams();
        // The window type is set before the tree is rebuilt.
        updateWindowType(prms);
        rootNode = ViewTreeBuilder.buildTree(gr);
        refreshRoot();
    }
    
    public static WindowType resolveWindowType(WindowManager.LayoutParams prms) {
    	WindowType windowType = WindowType.APP_WINDOW;
    	
        // The application type range is checked first, then the two specific types. Any other
        // type, such as a system window, falls back to APP_WINDOW.
        if(prms.type >= WindowManager.LayoutParams.TYPE_BASE_APPLICATION && prms.type <= WindowManager.LayoutParams.LAST_APPLICATION_WINDOW) {
        	windowType = WindowType.APP_WINDOW;
        }
        else if(prms.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
            windowType = WindowType.SUB_WINDOW;
        }
        else if(prms.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG) {
            windowType = WindowType.APP_ATTACHED_DIALOG;
        }
        
        return windowType;
    }

    public void trackView(android.view.View root) {
        if (root instanceof ViewGroup) {
            trackGroup((ViewGroup) root);
        } else {
            // For a root that is not a group, the window type comes from the layout params of
            // getRootView, while the tree is built from the root itself.
            updateWindowType(root.getRootView().getLayoutParams());
            rootNode = ViewTreeBuilder.buildTree(root);
            refreshRoot();
        }
    }

    private void updateWindowType(ViewGroup.LayoutParams prms) {
        if(prms instanceof WindowManager.LayoutParams) {
            windowType = resolveWindowType((WindowManager.LayoutParams) prms);
        }
        else {
            // Params that are not WindowManager.LayoutParams, including null, give SUB_WINDOW.
            windowType = WindowType.SUB_WINDOW;
        }
    }

    public ViewNode findNodeAt(int x, int y) {
        return ViewHitTester.findViewAt(rootNode, x, y);
    }

    public boolean hasNodeAt(View v, int x, int y) {
        return ViewHitTester.containsViewAt(rootNode, v, x, y);
    }

    public ViewNode findNodeFor(View v) {
        // The search runs from rootNode with a ViewMatcher, which compares views with equals.
        return ViewTreeSearch.findFirstDescendant(rootNode, new ViewMatcher(this, v));
    }
    
    public void clear() {
        // After this, getRootNode returns null and lookups receive a null root.
        rootNode = null;
    }
}
