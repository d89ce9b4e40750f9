package com.welvitro.testing;

import android.view.View;

/**
 * Determines is specified point is visible for user interaction.
 * Returns true if the node found at the point is the view itself,
 * or is contained in the view and is not clickable.
 * Otherwise false is returned.
 */
public class HitTestTask extends TextAnswerTask {
	@Override
	protected void execute() {
		int id = request.objectId;
		Object obj = ObjectCacheHolder.getCache().get(id);
		boolean validObject = obj != null && obj instanceof View;
		if (!validObject) {
			reportException();
			completionLatch.open();
			return;
		}
		View view = (View)obj;
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// The arguments are offsets inside the view. Adding the view's screen location gives
		// screen coordinates. For example, a view at (100,200) with arguments "10","5" tests
		// (110,205).
		int offsetX = Integer.parseInt((String)request.argValues.get(0));
		offsetX += location[0];
		int offsetY = Integer.parseInt((String)request.argValues.get(1));
		offsetY += location[1];
		
		ViewTreeTracker[] infos = TestHub.getViewInfos();
		ViewNode clickableView = NodeLookup.findVisibleNodeAt(infos, offsetX, offsetY);
		ViewNode clickTarget = NodeLookup.findNodeForView(view, infos);
		// A view that is absent from the tracked view trees gets an exception answer, not false.
		if (clickTarget == null) {
			reportException();
			completionLatch.open();
			return;
		}
		// True when the topmost visible node is the view itself. Also true when it is a
		// non-clickable descendant, since that node would not take the tap itself.
		boolean clickable = clickTarget.equals(clickableView);
		clickable = clickable || clickableView != null && clickTarget.containsView(clickableView) 
				&& !clickableView.getView().isClickable();
		answer.addValue(clickable, boolean.class.getName());
		completionLatch.open();
	}
}
