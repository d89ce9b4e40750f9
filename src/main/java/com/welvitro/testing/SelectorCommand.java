/*
 * Runs an XPath or CSS query against the web element at the index: argument 0 is "xpath" or "css"
 * and argument 1 is the expression. The bridge's result string is returned through getAnswerText.
 * An ExpressionException gives "syntax_error?", while an unknown type, a missing WebView or
 * bridge, or a timeout reports an exception.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class SelectorCommand extends WebViewCommand {
	protected final String xpathType = "xpath";
	protected final String cssType = "css";
	protected final String okResult = "ok";
	protected final String syntaxErrorResult = "syntax_error";
	private String result;

	@Override
	protected void execute() {
		CommandParams params = getParams();
		WebElement searchResult = null;
		StringBuilder sb = new StringBuilder();
		try {
			int index;
			Object cachedObject = ObjectCacheHolder.getCache().get(params.getElementId());
			if (!(cachedObject instanceof WebView)) {
				reportException();
				// The early returns still pass through finally, which sets result and opens the
				// latch.
				return;
			}
			WebViewBridge bridge = WebViewBridge.forWebView((WebView) cachedObject);
			if (bridge == null) {
				reportException();
				return;
			}
			params.convertArgs();
			index = params.getIndex();
			String expressionType = (String)params.args[0];
			String expression = (String)params.args[1];
			searchResult = null;
			if (xpathType.equals(expressionType)) {
				try {
					String results = bridge.queryXPath(expression, index);
					sb.append(results);
				}
				catch (TimeoutException e) {
					reportException();
				}
			}
			else if (cssType.equals(expressionType)) {
				try {
					String results = bridge.queryCss(expression, index);
					sb.append(results);
				}
				catch (TimeoutException e) {
					reportException();
				}
			}
			else
				reportException();
		}
		catch (ExpressionException ex) {
			sb.append(syntaxErrorResult);
			sb.append('?');
		}
		finally {
			// result is always set, so getAnswerText returns an empty string on the failure paths.
			result = sb.toString();
			completionLatch.open();
		}

	}

	@Override
	protected String getAnswerText() {
		return result;
	}

}
