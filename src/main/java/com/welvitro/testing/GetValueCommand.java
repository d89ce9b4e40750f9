/*
 * Answers a named property from the first argument. For the root index it reads from the bridge
 * query through PropertyReader; otherwise it asks the element registry, optionally relative to a
 * root element given by the secondary id. Strings are sent as char arrays typed char[], other
 * values are typed by TypeNames.toPrimitiveName, and null is typed Object.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

public class GetValueCommand extends WebViewCommand {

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

		if (bridge.isRootIndex(index)) {
			sendElementValue(bridge, index);
		}
		else {
			WebElement webControl = null;
			WebElement rootControl = null;
			int rootIndex = params.getSecondaryId();
			try {
				webControl = bridge.getElement(index);
				// A root element is fetched only when the secondary id is positive and is not
				// itself the root index; otherwise rootControl stays null.
				if (rootIndex > 0 && !bridge.isRootIndex(rootIndex))
					rootControl = bridge.getElement(rootIndex);
			}
			catch (TimeoutException ex) {
				// A timeout is handled like a missing element and reported.
				webControl = null;
			}
			if (webControl == null) {
				reportException();
				completionLatch.open();
				return;
			}
			resolveAndSend(webControl, rootControl);
		}
		completionLatch.open();
	}

	private void resolveAndSend(WebElement webControl, WebElement rootControl) {
		Object value;
		try {
			value = TestHub.getElementRegistry().getElementProperty(webControl, (String) getParams().argValues.get(0), rootControl);
		}
		catch (PropertyException e) {
			// A property error is not reported; it is answered as a null value typed Object.
			value = null;
		}
		String type;
		if (value != null) {
			type = TypeNames.toPrimitiveName(value.getClass().getName());
			// The type name is compared after toPrimitiveName, so only values whose mapped name is
			// String become char arrays.
			if (type.equals(String.class.getName())) {
				value = value.toString().toCharArray();
				type = char[].class.getName();
			}

		}
		else
			type = Object.class.getName();
		answer.addValue(value, type);
	}

	protected void sendElementValue(WebViewBridge bridge, int index) {
		WebViewQuery query = bridge.getQuery();
		String propertyName = (String) getParams().argValues.get(0);

		Object value = PropertyReader.getProperty(propertyName, query);
		if (value != null) {
			String valueType = TypeNames.toPrimitiveName(value.getClass().getName());
			if (value.getClass().equals(String.class)) {
				// strings are sent as arrays of characters
				answer.addValue(((String)value).toCharArray(), char[].class.getName());
			}
			else
				answer.addValue(value, valueType);
		}
		else
			answer.addValue(value, Object.class.getName());
	}

}
