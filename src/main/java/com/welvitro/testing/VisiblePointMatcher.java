package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

/**
 * Accepts a node when its bounds contain the point and its view is marked VISIBLE and partly shown
 * on screen; it applies the same test as ViewPointMatcher, and findVisibleNodeAt uses it.
 */
final class VisiblePointMatcher implements ViewNodeFilter {
	final int pointX;
	final int pointY;
	
	VisiblePointMatcher(int x, int y) {
		pointX = x;
		pointY = y;
	}
	
	public boolean matches(ViewNode node) {
		Rect visibleRect = new Rect();
		if(node == null || node.getView() == null) {return false;}
		View nodeView = node.getView();
		// getGlobalVisibleRect returns false when no part of the view is on screen, and the filled
		// rectangle is not used.
		boolean isVisible = nodeView.getGlobalVisibleRect(visibleRect);
	    
		// The point is checked against the node's bounds, not against the visible rectangle.
		return node.getBounds().contains(pointX, pointY)
		&& isVisible && nodeView.getVisibility() == View.VISIBLE; 
	}
}
