/*
 * Decides whether a view is visible, first scrolling its clipping ancestors to bring it into view.
 * A view that is not shown answers false. Otherwise each clipping ancestor is scrolled by a delta
 * computed against its padded bounds, and the view's global visible rect, shifted by the root's
 * screen position, is then tested. With offsets, that rect must contain the offset point; without
 * them it must have positive width and height. The result is added to the command's answer and its
 * latch is opened.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

final class VisibilityCheckTask implements Runnable {
	
	final CheckVisibleCommand command;
	private final View view;
	/**
	 * These offsets are -1 when none was given. A negative value turns off the point test and
	 * offset targeting, and the 5-pixel edge margin depends on offsetX alone, for both axes.
	 */
	private final int offsetX;
	private final int offsetY;

	VisibilityCheckTask (CheckVisibleCommand command, View view, int offsetX, int offsetY) {
		this.command = command;
		this.view = view;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void run() {
		// special case for a view that is legitimately not visible
		if (!view.isShown()) {
			command.answer.addValue(false, Boolean.TYPE.getName());
			command.completionLatch.open();
			return;
		}

		ViewTreeTracker[] trackers = TestHub.getViewInfos();
		ViewNode node = NodeLookup.findNodeForView(view, trackers);
		
		if (node == null) {
			command.reportException();
			command.completionLatch.open();
			return;
		}

		Rect rect = new Rect();
		ViewBounds.fillScreenBounds(view, rect);

		ArrayList ancestors = ClippingAncestors.findClippingAncestors(node);

		int count = ancestors.size();
		Rect ancestorBounds = new Rect();
		ViewNode ancestor;
		// make sure all the clipping ancestors scroll the element into view
		for (int i=0; i<count; ++i) {
			ancestor = (ViewNode)ancestors.get(i);
			getPaddedBounds(ancestor, ancestorBounds);

			int verticalScroll = computeVerticalScroll(rect, ancestorBounds);
			int horizontalScroll = computeHorizontalScroll(rect, ancestorBounds);	

			// canScroll* reads the sign of the delta as the direction. An ancestor that cannot
			// move that way gets 0 for that axis.
			if (!ancestor.getView().canScrollHorizontally(horizontalScroll)) horizontalScroll = 0;
			if (!ancestor.getView().canScrollVertically(verticalScroll)) verticalScroll = 0;
			if (verticalScroll != 0 || horizontalScroll != 0) {
				ancestor.getView().scrollBy(horizontalScroll, verticalScroll);
				// update view rectangle
				ViewBounds.fillScreenBounds(view, rect);
			}
		}

		// Re-read after all scrolling so that the offset point uses the view's final position.
		ViewBounds.fillScreenBounds(view, rect);
		
		Rect clip = new Rect();
		view.getGlobalVisibleRect(clip);
		View root = view.getRootView();
		Rect rootRect = new Rect();
		ViewBounds.fillScreenBounds(root, rootRect);

		// getGlobalVisibleRect is relative to the root view. Shifting it by the root's screen
		// origin puts it in the same screen coordinates as rect.
		clip.offset(rootRect.left, rootRect.top);
		boolean isVisible;
		// Example: rect.left 100 and offsetX 10 test x = 110.
		if (offsetX >= 0 && offsetY >=0) 
			isVisible = clip.contains(rect.left+offsetX, rect.top+offsetY); 
		else
			isVisible = (clip.width() > 0) && (clip.height() > 0);

		command.answer.addValue(isVisible, Boolean.TYPE.getName());
		command.completionLatch.open(); 
	}
	
	/**
	 * Picks the y that the ancestor should show. By default this is the view's center; if the view
	 * is shorter than the ancestor, it is the top edge when the view starts above the ancestor's
	 * top, and the bottom edge otherwise. A given offsetY overrides both. Example: bounds 0..500
	 * and a view at 600..700 give 700 and a delta of 200.
	 */
	protected int computeVerticalScroll(Rect rect, Rect bounds) {
		boolean isScrollingUp = false;
		int requestedOffset = rect.centerY();
		if (rect.top < bounds.top) {
			isScrollingUp = true;
		}
		if (rect.height() < bounds.height()) {
			if (isScrollingUp)
				requestedOffset = rect.top;
			else
				requestedOffset = rect.bottom;
		}
		if (offsetY >= 0)
			requestedOffset = offsetY + rect.top;
		return computeScrollDelta(bounds.top, bounds.bottom, requestedOffset);
	}

	/**
	 * Mirrors computeVerticalScroll on the x axis, using the left and right edges and offsetX.
	 */
	protected int computeHorizontalScroll(Rect rect, Rect bounds) {
		boolean isScrollingLeftward = false;
		int requestedOffset = rect.centerX();
		if (rect.left < bounds.left) {
			isScrollingLeftward = true;
		}
		if (rect.width() < bounds.width()) {
			if (isScrollingLeftward)
				requestedOffset = rect.left;
			else
				requestedOffset = rect.right;
		}
		if (offsetX >= 0)
			requestedOffset = offsetX + rect.left;
		return computeScrollDelta(bounds.left, bounds.right, requestedOffset);
	}
	
	/**
	 * Returns how far to scroll so that requestedOffset lies inside low..hi: negative at or before
	 * low, positive past hi, and 0 in between. Example: low 100, hi 400 and requested 80 give -20,
	 * or -25 when offsetX is set.
	 */
	protected int computeScrollDelta(int low, int hi, int requestedOffset) {
		int epsilon = 0;
		// need to make sure we don't end up right on the edge, if we want a special point inside
		if (offsetX >= 0) epsilon = 5;
		if (requestedOffset-low <= 0)
			return requestedOffset-low-epsilon;
		else if (requestedOffset-hi > 0)
			return requestedOffset-hi+epsilon;
		else
			return 0;
	}

	
	/**
	 * Fills rect with the node's screen bounds shrunk by its padding on all four sides. This is
	 * the region that the scroll deltas aim for.
	 */
	protected void getPaddedBounds(ViewNode node, Rect rect) {
		Rect bounds = new Rect();
		View view = node.getView();
		ViewBounds.fillScreenBounds(view, bounds);
		rect.set(bounds);
		rect.bottom -= view.getPaddingBottom();
		rect.top += view.getPaddingTop();
		rect.left += view.getPaddingLeft();
		rect.right -= view.getPaddingRight();
	}

}
