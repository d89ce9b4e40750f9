/*
 * Installs the testing interceptors on the bridge's WebView, chaining whatever clients were there,
 * then turns on the WebView settings that scripts depend on and opens the gate to release the
 * waiting caller. A failure reading the current clients sets the shared flag to false; otherwise
 * the flag keeps the value the caller gave it.
 */
package com.welvitro.testing;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicBoolean;

class WebViewConfigurer implements Runnable {
	final WebViewBridge hook;
	final AtomicBoolean success;
	final BooleanGate callback;

	WebViewConfigurer(WebViewBridge hook, AtomicBoolean success, BooleanGate callback) {
		this.hook = hook;
		this.success = success;
		this.callback = callback;
	}

	public void run() {
		try {
			Object webViewClient = WebViewInstrumentHelper.getWebViewClient(hook.webView);
			// A new interceptor is made when none exists yet or when the WebView's current client
			// is something else; that current client becomes its delegate, so its behaviour is
			// kept.
			if (hook.clientInterceptor == null || webViewClient != hook.clientInterceptor) {
				hook.clientInterceptor = new WebViewClientInterceptor(hook, (WebViewClient) webViewClient);
				// If the WebView's setter fails with ClassCastException, the bridge's reflective
				// setter installs the interceptor instead.
				try {
					hook.webView.setWebViewClient(hook.clientInterceptor);
				} catch (ClassCastException cce) {
					hook.setClientByReflection(hook.webView, hook.clientInterceptor, WebViewClient.class);
				}
			}

			Object chromeClient = WebViewInstrumentHelper.getWebChromeClient(hook.webView);
			if (hook.chromeInterceptor == null || chromeClient != hook.chromeInterceptor) {
				// The bridge itself serves as the event handler for JSEvent alerts.
				hook.chromeInterceptor = new WebChromeClientInterceptor(hook, hook.alertFilter, (WebChromeClient) chromeClient, hook);
				try {
					hook.webView.setWebChromeClient(hook.chromeInterceptor);
				} catch (ClassCastException cce) {
					hook.setClientByReflection(hook.webView, hook.chromeInterceptor, WebChromeClient.class);
				}
			}
		} catch (InvocationTargetException e) {
			// The gate is opened on failure too, so the waiter is released and sees false; the
			// settings below are skipped.
			success.set(false);
			callback.open();
			return;
		}
		// Each setting is written only when it differs from the wanted value.
		WebSettings s = hook.webView.getSettings();
		if (s.getJavaScriptEnabled() == false) {
			s.setJavaScriptEnabled(true);
		}
		if (s.getJavaScriptCanOpenWindowsAutomatically() == false) {
			s.setJavaScriptCanOpenWindowsAutomatically(true);
		}
		if (s.getDomStorageEnabled() == false) {
			s.setDomStorageEnabled(true);
		}
		if (s.getLayoutAlgorithm() != WebSettings.LayoutAlgorithm.NORMAL) {
			s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		s.setRenderPriority(WebSettings.RenderPriority.HIGH);
		if (WebViewBridge.needsFileAccess()) {
			// setAllowUniversalAccessFromFileURLs exists from API level 16; after enabling it, the
			// page is reloaded so the document runs under the new setting.
			if (Build.VERSION.SDK_INT >= 16) {
				if (s.getAllowUniversalAccessFromFileURLs() == false) {
					s.setAllowUniversalAccessFromFileURLs(true);
					hook.webView.reload();
				}
			}
		}
		callback.open();
	}

}
