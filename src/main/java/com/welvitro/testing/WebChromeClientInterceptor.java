/*
 * Sits in front of a WebView's earlier WebChromeClient, which may be null, and forwards callbacks
 * to it; with nothing chained, a callback is dropped and false or null is returned. Only the
 * JavaScript dialog callbacks add behaviour. Alerts are swallowed when the filter accepts them or
 * when they carry a JSEvent: payload for the event handler. Confirms report a finished navigation
 * and prompts report a navigation error to TestHub's view access before being forwarded.
 */
package com.welvitro.testing;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebStorage.QuotaUpdater;
import android.webkit.WebView;

public class WebChromeClientInterceptor extends WebChromeClient {

	/**
	 * Decides which alert messages are consumed silently; when null, no alert is intercepted at
	 * all.
	 */
	private ObjectFilter alertFilter;
	private ScriptEventHandler eventHandler;
	/**
	 * The client installed before this one; every callback not handled here goes to it.
	 */
	private WebChromeClient chainedClient;
	private WebViewBridge hook;

	/**
	 * hook is passed to TestHub's view access and to ScriptEvent.parse; eventHandler is only used
	 * for JSEvent: alerts.
	 */
	public WebChromeClientInterceptor(WebViewBridge hook, ObjectFilter filter, WebChromeClient chainedClient, ScriptEventHandler eventHandler) {
		this.alertFilter = filter;
		this.chainedClient = chainedClient;
		this.eventHandler = eventHandler;
		this.hook = hook;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (chainedClient != null) {
			chainedClient.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (chainedClient != null) {
			chainedClient.onReceivedTitle(view, title);
		}
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		if (chainedClient != null) {
			chainedClient.onReceivedIcon(view, icon);
		}
	}

	@Override
	public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
		if (chainedClient != null) {
			chainedClient.onReceivedTouchIconUrl(view, url, precomposed);
		}
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		if (chainedClient != null) {
			chainedClient.onShowCustomView(view, callback);
		}
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		if (chainedClient != null) {
			chainedClient.onShowCustomView(view, requestedOrientation, callback);
		}
	}

	@Override
	public void onHideCustomView() {
		if (chainedClient != null) {
			chainedClient.onHideCustomView();
		}
	}

	/**
	 * With no chained client, returning false declines to create the new window.
	 */
	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		if (chainedClient != null) {
			return chainedClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}
		return false;
	}

	@Override
	public void onRequestFocus(WebView view) {
		if (chainedClient != null) {
			chainedClient.onRequestFocus(view);
		}
	}

	@Override
	public void onCloseWindow(WebView window) {
		if (chainedClient != null) {
			chainedClient.onCloseWindow(window);
		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// A null filter ends handling here: returning false lets the WebView show its own dialog.
		// Event dispatch, navigation reporting and the chained client are all skipped.
		if (alertFilter == null) {
			return false;
		} else if (alertFilter.accept(message)) {
			// Returning true after cancelling the result tells the WebView the alert is handled,
			// so no dialog appears and the page's alert call returns.
			result.cancel();
			return true;
		} else if (dispatchJsEvent(message)) {
			result.cancel();
			return true;
		} else {
			TraceLog.debug("WebChromeClientInterceptor", "Alert message: %s.", message);
			// Any other alert is treated as a navigation start and reported with the page URL and
			// message before the chained client sees it.
			TestHub.getViewAccess().onNavigationStarted(hook, url, message);
			if (chainedClient != null) {
				return chainedClient.onJsAlert(view, url, message, result);
			}
		}
		return false;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		// Every confirm is reported as a finished navigation, whether or not a client is chained;
		// the dialog itself is left to the chained client or the WebView.
		TestHub.getViewAccess().onNavigationFinished(hook, url, message);
		if (chainedClient != null) {
			return chainedClient.onJsConfirm(view, url, message, result);
		}
		return false;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// Every prompt is reported as a navigation error, with the prompt's default value passed
		// along.
		TestHub.getViewAccess().onNavigationError(hook, url, message, defaultValue);
		if (chainedClient != null) {
			return chainedClient.onJsPrompt(view, url, message, defaultValue, result);
		}
		return false;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		if (chainedClient != null) {
			return chainedClient.onJsBeforeUnload(view, url, message, result);
		}
		return false;
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
			long totalUsedQuota, QuotaUpdater quotaUpdater) {
		if (chainedClient != null) {
			chainedClient.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota,
					quotaUpdater);
		}
	}

	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota, QuotaUpdater quotaUpdater) {
		if (chainedClient != null) {
			chainedClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		if (chainedClient != null) {
			chainedClient.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	}

	@Override
	public void onGeolocationPermissionsHidePrompt() {
		if (chainedClient != null) {
			chainedClient.onGeolocationPermissionsHidePrompt();
		}
	}

	@Override
	public boolean onJsTimeout() {
		if (chainedClient != null) {
			return chainedClient.onJsTimeout();
		}
		return false;
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		if (chainedClient != null) {
			chainedClient.onConsoleMessage(message, lineNumber, sourceID);
		}
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		if (chainedClient != null) {
			return chainedClient.onConsoleMessage(consoleMessage);
		}
		return false;
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		if (chainedClient != null) {
			return chainedClient.getDefaultVideoPoster();
		}
		return null;
	}

	@Override
	public View getVideoLoadingProgressView() {
		if (chainedClient != null) {
			return chainedClient.getVideoLoadingProgressView();
		}
		return null;
	}

	@Override
	public void getVisitedHistory(ValueCallback callback) {
		if (chainedClient != null) {
			chainedClient.getVisitedHistory(callback);
		}
	}
	
	/**
	 * Strips the "JSEvent:" prefix and hands the parsed event to the handler. replaceFirst treats
	 * the prefix as a regex, which matches literally because it has no special characters. The
	 * handler must be set whenever such a message can arrive.
	 */
	private boolean dispatchJsEvent(String message) {
		if (message != null && message.startsWith("JSEvent:")) {
			TraceLog.debug("WebChromeClientInterceptor", message);
			ScriptEvent event = ScriptEvent.parse(hook, message.replaceFirst("JSEvent:", ""));
			// True is returned even when parsing gave null or the handler declined, so the alert
			// is still consumed.
			eventHandler.handleEvent(event);
			return true;
		}
		return false;
	}

}
