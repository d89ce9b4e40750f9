/*
 * Wait action tied to a whole web view rather than to an element. Its view bounds are the web
 * view's screen rectangle, its root bounds follow the same single-child rule as RecordedAction,
 * and its record id is -1. toNode resolves a node from the web view's layout at most once.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WaitAction extends ActionRecord {
	
	private WebViewQuery context;
	private ProcessNode cachedElement = null;
	boolean lookedUp = false;
	
	public WaitAction(WebViewQuery webDocQuery, String name, Object[] args, boolean wasProgrammed) {
		this.context = webDocQuery;

		WebView webView = this.context.getProvider().getWebView();

		this.viewBounds = ViewBounds.getScreenBounds(webView);
		View rootView = webView.getRootView();
		if (rootView instanceof ViewGroup && ((ViewGroup)rootView).getChildCount() == 1) {
			rootView = ((ViewGroup) rootView).getChildAt(0);
		}
		
		this.rootBounds = ViewBounds.getScreenBounds(rootView);
		this.event = new EventRecord(name, args, wasProgrammed);
		this.event.recordId =  -1; //special value

	}

	@Override
	public ProcessNode toNode() {
		// lookedUp blocks a second lookup even when the first found nothing, so later calls return
		// null without searching again.
		if (cachedElement == null && !lookedUp) {
			lookedUp  = true;
			ProcessNode node = LayoutNodes.findNode(context.getProvider().getWebView());
			// lookup is done once; only a node with flags 1 is anchored by index 0
			if (node != null && node.getChildCount() == 1) {
				cachedElement = node.getChild(0);
				TestHub.getCurrentSession().search(cachedElement);
			}
		}
		return cachedElement;
	}

	
	@Override
	public boolean isHidden() {
		return false;
	}

}
