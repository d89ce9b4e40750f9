/*
 * Runnable posted to the WebView that stores capturePicture's result in the owning
 * CaptureCommand's picture field and then opens the gate that the command waits on.
 */
package com.welvitro.testing;

import android.webkit.WebView;

class CapturePictureTask implements Runnable {
	final WebView webView;
	final BooleanGate handle;
	final CaptureCommand owner;

	CapturePictureTask(CaptureCommand owner, WebView webView, BooleanGate handle) {
		this.owner = owner;
		this.webView = webView;
		this.handle = handle;
	}

	public void run() {
		owner.picture = webView.capturePicture();
		handle.open();
	}

}
