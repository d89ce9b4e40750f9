/*
 * Stores whether the bridge's WebView reports progress of exactly 100 in a shared flag, then opens
 * the gate; setting the flag first means the released waiter reads the current value.
 */
package com.welvitro.testing;

import java.util.concurrent.atomic.AtomicBoolean;

class ProgressChecker implements Runnable {

	final WebViewBridge hook;
	final AtomicBoolean loaded;
	final BooleanGate callback;

	ProgressChecker(WebViewBridge hook, AtomicBoolean loaded, BooleanGate callback) {
		this.hook = hook;
		this.loaded = loaded;
		this.callback = callback;
	}

	public void run() {
		loaded.set(hook.webView.getProgress() == 100);
		callback.open();
	}

}
