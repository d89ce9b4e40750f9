/*
 * When posted to the WebView, loads the request's first argument as a URL, marks the owning task
 * as loaded, and opens the gate that LoadUrlTask is blocked on.
 */
package com.welvitro.testing;

import android.webkit.WebView;

class LoadUrlAction implements Runnable {
	final WebView webView;
	final BooleanGate completion;
	final LoadUrlTask owner;

	LoadUrlAction(LoadUrlTask task, WebView webView, BooleanGate completion) {
		this.owner = task;
		this.webView = webView;
		this.completion = completion;
	}

	@Override
	public void run() {
		String url = (String) owner.request.argValues.get(0);
		webView.loadUrl(url);
		owner.loaded = true;
		completion.open();
	}
}
