/*
 * Wraps the WebViewClient that was installed before it. Every callback goes to that delegate or,
 * when there was none, to the default WebViewClient behaviour. Page start, page finish and scale
 * changes are reported to the bridge first, so the bridge's state is updated before the delegate
 * reacts.
 */
package com.welvitro.testing;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientInterceptor extends WebViewClient {

	/**
	 * The earlier client; null means the base-class defaults apply.
	 */
	private WebViewClient delegate;
	private WebViewBridge hook;

	public WebViewClientInterceptor(WebViewBridge hook, WebViewClient delegate) {
		this.hook = hook;
		this.delegate = delegate;
	}

	/**
	 * The delegate alone decides whether a URL load is taken over; without a delegate, the base
	 * class lets the WebView load it.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (delegate != null) {
			return delegate.shouldOverrideUrlLoading(view, url);
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The bridge hears about the new page before the delegate or the base class runs.
		hook.onPageStarted(url);
		if (delegate != null) {
			delegate.onPageStarted(view, url, favicon);
		} else {
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Reported before the delegate, so the bridge records the finished page even if the
		// delegate throws.
		hook.onPageFinished(url);
		if (delegate != null) {
			delegate.onPageFinished(view, url);
		} else {
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		if (delegate != null) {
			delegate.onLoadResource(view, url);
		} else {
			super.onLoadResource(view, url);
		}
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		if (delegate != null) {
			return delegate.shouldInterceptRequest(view, url);
		}
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
		if (delegate != null) {
			delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
		} else {
			super.onTooManyRedirects(view, cancelMsg, continueMsg);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (delegate != null) {
			delegate.onReceivedError(view, errorCode, description, failingUrl);
		} else {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {
		// Without a delegate, the base class sends dontResend, so the form data is not posted
		// again.
		if (delegate != null) {
			delegate.onFormResubmission(view, dontResend, resend);
		} else {
			super.onFormResubmission(view, dontResend, resend);
		}
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		if (delegate != null) {
			delegate.doUpdateVisitedHistory(view, url, isReload);
		} else {
			super.doUpdateVisitedHistory(view, url, isReload);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Without a delegate, the base class cancels the load, which is the WebView default for
		// certificate errors.
		if (delegate != null) {
			delegate.onReceivedSslError(view, handler, error);
		} else {
			super.onReceivedSslError(view, handler, error);
		}
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		// Without a delegate, the base class cancels the authentication request.
		if (delegate != null) {
			delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
		} else {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		if (delegate != null) {
			return delegate.shouldOverrideKeyEvent(view, event);
		}
		// False from either path lets the WebView handle the key itself.
		return super.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		if (delegate != null) {
			delegate.onUnhandledKeyEvent(view, event);
		} else {
			super.onUnhandledKeyEvent(view, event);
		}
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		// The bridge receives only the new scale; the log line records both the old and the new
		// value.
		hook.onScaleChanged(newScale);
		TraceLog.debug("WebViewClientInterceptor", "[onScaleChanged] old:" + oldScale + " new:" + newScale);
		if (delegate != null) {
			delegate.onScaleChanged(view, oldScale, newScale);
		} else {
			super.onScaleChanged(view, oldScale, newScale);
		}
	}

	@Override
	public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
		if (delegate != null) {
			delegate.onReceivedLoginRequest(view, realm, account, args);
		} else {
			super.onReceivedLoginRequest(view, realm, account, args);
		}
	}

}
