/*
 * Runnable that looks up the WebViewBridge for its web view and, when one exists, adds the owning
 * hook's shared WebEventHandler to it.
 */
package com.welvitro.testing;

import android.webkit.WebView;

class WebViewInjector implements Runnable
{
	final WebViewHook owner;
	
	private WebView webView;
	
	public WebViewInjector(WebViewHook webHook, WebView webView)
	{
		owner = webHook;
		this.webView = webView;
	}
	
	@Override
	public void run() 
	{
		WebViewBridge bridge = WebViewBridge.fromWebView(webView);
		if (bridge != null)
		{
			bridge.addEventHandler(owner.listener);
		}
	}
}
