package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

/**  
 * Returns string representation of View screen bounds (flattened Rect).<br>
 * If object is not a view, an exception answer is sent.<br>
 */
public class ViewRectTask extends TextAnswerTask {
	@Override
	protected void execute() {
		int id = request.objectId;
		Object obj = ObjectCacheHolder.getCache().get(id);
		boolean isView = obj != null && obj instanceof View;
		if (!isView) {
			reportException();
			completionLatch.open();
			return;
		}
		Rect screenRect = new Rect();
		ViewBounds.fillScreenBounds((View)obj, screenRect);
		// flattenToString gives "left top right bottom", such as "10 20 110 220", and it is sent
		// as char[].
		String rectString = screenRect.flattenToString();
		answer.addValue(rectString.toCharArray(), char[].class.getName());
		completionLatch.open();
	}
}
