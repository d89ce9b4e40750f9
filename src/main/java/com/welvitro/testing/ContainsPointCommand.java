/*
 * Answers whether the web element at the request index accepts a click at x and y, which come as
 * the first two string arguments. A timeout or a missing element leaves the answer false, and the
 * finally block always adds the answer and opens the latch.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class ContainsPointCommand extends WebViewCommand {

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

		boolean found = false;
		int index = params.getIndex();
		try {
			int x = Integer.parseInt((String) params.argValues.get(0));
			int y = Integer.parseInt((String) params.argValues.get(1));
			WebElement webControl = bridge.getElement(index);
			if (webControl != null)
				found = webControl.clickAt(x, y);
		}
		catch (TimeoutException ex) {
		}
		finally {
			answer.addValue(found, boolean.class.getName());
			completionLatch.open();
		}
	}

}
