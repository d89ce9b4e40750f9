package com.welvitro.testing;

/**
 * records a Wait action for a web view when its node can be resolved
 */
public class WaitActionStarter {
	/**
	 * A Wait action is posted only when its web view resolves to a node.
	 */
	public void startWait(WebViewQuery webDocQuery) {
		WaitAction waitAction = new WaitAction(webDocQuery, "Wait", null, false);
		if (waitAction.toNode() != null) {
			TestHub.post(new WaitActionTask(this, waitAction));
		}
	}
}
