package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

/**
 * Accepts a node when its bounds contain the point and its view is marked VISIBLE and has some
 * area showing on screen; findClickableNodeAt uses it.
 */
final class ViewPointMatcher implements ViewNodeFilter {
	final int pointX;
	final int pointY;
	
	ViewPointMatcher(int x, int y) {
		pointX = x;
		pointY = y;
	}
	
	public boolean matches(ViewNode node) {
		Rect visibleRect = new Rect();
		if(node == null || node.getView() == null) {return false;}
		View nodeView = node.getView();
		// getGlobalVisibleRect returns false when no part of the view is on screen; the filled
		// rectangle is then discarded.
		boolean isVisible = nodeView.getGlobalVisibleRect(visibleRect);
	    
		// The point is tested against the node's bounds, not the visible rectangle.
		return node.getBounds().contains(pointX, pointY)&& isVisible && nodeView.getVisibility() == View.VISIBLE;	
	}
}
