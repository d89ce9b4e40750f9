/*
 * Checks whether an attribute of the element at the index matches a pattern; the arguments are
 * name, value and pattern, in that order. A match answers true, no match answers with
 * MemberNotFound instead of false, and a timeout answers with Exception.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class MatchAttributeCommand extends WebViewCommand {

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
		String pattern = (String) params.argValues.get(2);
		
		try {
			boolean match = bridge.matchAttributes(value, index, new String[] {attrName}, new String[] {pattern});
			if (!match)
				answer.addResult(ErrorCode.MemberNotFound, "");
			else
				answer.addValue(match, boolean.class.getName());
		}
		catch (TimeoutException e) {
			answer.addResult(ErrorCode.Exception, "");
		}
		finally {
			completionLatch.open();
		}
	}
}
