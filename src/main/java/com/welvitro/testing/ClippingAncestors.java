/*
 * Walks from a view node up to the root and collects each ancestor whose visible bounds are
 * shorter or narrower than the screen bounds of its child on that path. The result is ordered with
 * the nearest ancestor first.
 */
package com.welvitro.testing;

import android.graphics.Rect;

import java.util.ArrayList;

public class ClippingAncestors {
	
	public static ArrayList findClippingAncestors(ViewNode target) {
		ViewNode ancestor = target.getParent();
		ArrayList clippingAncestors = new ArrayList();
		Rect targetBounds = new Rect();
		Rect ancestorBounds = new Rect();
		while (ancestor != null) {
			ViewBounds.fillScreenBounds(target.getView(), targetBounds);
			ViewBounds.fillVisibleBounds(ancestor.getView(), ancestorBounds);
			if (ancestorBounds.height() < targetBounds.height() || ancestorBounds.width() < targetBounds.width()) 
				clippingAncestors.add(ancestor);
			// Each ancestor is compared with its own child, not with the original target.
			target = ancestor;
			ancestor = target.getParent();
		}		
		return clippingAncestors;
	}
}
