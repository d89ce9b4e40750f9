/*
 * Reads one attribute of the web element at the request index; the arguments are the attribute
 * name and a value string passed to getElementValues. A null result is answered as MemberNotFound
 * and a timeout as Exception; the latch is opened in finally.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class GetAttributeCommand extends WebViewCommand {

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

		int index = params.getIndex();

		String attrName = (String) params.argValues.get(0);
		String value = (String) params.argValues.get(1);
		
		try {
			String[] values = bridge.getElementValues(value, index, new String[] {attrName});
			if (values[0] == null)
				answer.addResult(ErrorCode.MemberNotFound, "");
			else
				answer.addValue(values[0].toCharArray(), char[].class.getName());
		}
		catch (TimeoutException e) {
			answer.addResult(ErrorCode.Exception, "");
		}
		finally {
			completionLatch.open();
		}
	}
}
