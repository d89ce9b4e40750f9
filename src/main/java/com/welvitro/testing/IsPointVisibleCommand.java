/*
 * Answers whether a point on a web element is visible by calling tapAndWait with x and y from the
 * first two arguments. The root index always answers true without reading the arguments, and a
 * timeout or missing element answers false.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class IsPointVisibleCommand extends WebViewCommand {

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

		boolean isVisible = false;
		int index = params.getIndex();
		
		if (bridge.isRootIndex(index)) {
			answer.addValue(true, boolean.class.getName());
			completionLatch.open();
			return;
		}
		
		try {
			int x = Integer.parseInt((String) params.argValues.get(0));
			int y = Integer.parseInt((String) params.argValues.get(1));
			WebElement webControl = bridge.getElement(index);
			if (webControl != null)
				isVisible = webControl.tapAndWait(x, y);
		}
		catch (TimeoutException ex) {
		}
		answer.addValue(isVisible, boolean.class.getName());
		completionLatch.open();
	}

}
