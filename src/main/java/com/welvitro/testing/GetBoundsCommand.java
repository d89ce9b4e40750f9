/*
 * Answers the bounds of a web element as Rect.flattenToString text, such as "0 0 0 0". Elements of
 * the area tag kind are measured through AreaBounds against the element named by the secondary id.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class GetBoundsCommand extends WebViewCommand {

	@Override
	protected void execute() {
		CommandParams params = getParams();
		int hwnd = params.getElementId();
		Object cachedObject = ObjectCacheHolder.getCache().get(hwnd);
		if (!(cachedObject instanceof WebView)) {
			reportException();
			completionLatch.open();
			return;
		}

		WebViewBridge bridge = WebViewBridge.forWebView((WebView) cachedObject);
		if (bridge == null) {
			reportException();
			completionLatch.open();
			return;
		}

		Rect bounds = null;
		int index = params.getIndex();
		try {
			WebElement webControl = bridge.getElement(index);
			if (webControl != null) {
				// tag kind 29 is measured relative to the secondary element
				if (webControl.getTagKind() == HtmlTagTypes.AREA_TOKEN)
					bounds = AreaBounds.getAreaBounds(webControl, bridge.getElement(params.getSecondaryId()));
				else
					bounds = webControl.getBounds();
			}
			// A missing element, null bounds or a timeout all give an empty rect, so an answer
			// string is always sent.
			if (bounds == null)
				bounds = new Rect(0, 0, 0, 0);
		}
		catch (TimeoutException ex) {
			bounds = new Rect(0, 0, 0, 0);
			ex.printStackTrace();
		}
		answer.addValue(bounds.flattenToString().toCharArray(), char[].class.getName());
		completionLatch.open();
	}
}
