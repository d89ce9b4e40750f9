/*
 * Answers a checked state. For the root index it is true if any element from getElements is
 * selected; otherwise it is the element's own isSelected result.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class IsCheckedCommand extends WebViewCommand {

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

		boolean checked = false;
		int index = params.getIndex();

		try {
			if (bridge.isRootIndex(index)) {
				// for application node we return true
				// if any of checkables is checked

				WebElement[] checkables = bridge.getElements();
				for (int i = 0; i < checkables.length; i++)
					if (checked = checkables[i].isSelected())
						break;
			}
			else {
				WebElement webCtrl = bridge.getElement(index);
				if (webCtrl != null)
					checked = webCtrl.isSelected();
				else {
					reportException();
					completionLatch.open();
				}
			}
		}
		catch (TimeoutException e) {
			e.printStackTrace();
		}
		finally {
			// The finally block always adds an answer, so a timeout answers false.
			answer.addValue(Boolean.valueOf(checked), boolean.class.getName());
			completionLatch.open();
		}
	}
}
