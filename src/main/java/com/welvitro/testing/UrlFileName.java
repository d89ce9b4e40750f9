/*
 * Returns the last path segment of an element's src URL, or an empty string when src is empty or
 * not a valid URL.
 */
package com.welvitro.testing;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlFileName {

	public static String getFileName(WebElement node) {
		String url = WebElements.getSrc(node);
		if (url.length() == 0) {
			return url;
		}
		try {
			URL u = new URL(url);
			String path = u.getPath();
			// Example: a path /img/logo.png gives logo.png, while a path ending in a slash gives
			// an empty string.
			return path.substring(path.lastIndexOf('/') + 1);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return "";
	}

}
