package com.welvitro.testing;

import android.view.View;
import android.webkit.WebView;

/**
 * Hooks web views by attaching the shared web event handler through a bridge.
 */
public class WebViewHook extends BaseListenerInstaller 
{
	WebEventHandler listener = new WebEventHandler(this);
	
	@Override
	public boolean canHandle(View view) 
	{
		return (view instanceof WebView);
	}

	@Override
	public void attachListener(View view) 
	{
		// Attaching runs on the recording thread, later, not during this call.
		RecorderRegistry.getRecordingThread().post(new WebViewInjector(this, (WebView)view));
	}
}
