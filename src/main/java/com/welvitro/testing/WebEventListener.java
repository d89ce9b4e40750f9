package com.welvitro.testing;

/**
 * Receives navigation events from a WebViewBridge. Started fires on a link click, Finished fires
 * once the document is ready, and Error fires when a requested URL fails. The error code is passed
 * as a string.
 */
public interface WebEventListener
{
	/**
	 * Is fired after clicking link in the <WebView>
	 * @param bridge - reference to the sending <WebView>
	 * @param url - url, which was navigated to
	 * @param userAgent - userAgent string
	 */
	public void onNavigationStarted(WebViewBridge bridge,String url, String userAgent);

	/**
	 * Is fired after completing of navigation inside of the <WebView> and event of document readiness.
	 * @param bridge - reference to the sending <WebView>
	 * @param documentUrl - url of document, which was navigated to
	 * @param userAgent - userAgent string
	 */
	public void onNavigationFinished(WebViewBridge bridge,String documentUrl, String userAgent);

	/**
	 * Is fired in the case of error during the navigation inside of the <WebView>
	 * @param bridge - reference to the sending <WebView>
	 * @param requestedUrl - url, which was requested
	 * @param errorCode - error code
	 * @param errorDescription - error message
	 */
	public void onNavigationError(WebViewBridge bridge,String requestedUrl, String errorCode, String errorDescription);
}
