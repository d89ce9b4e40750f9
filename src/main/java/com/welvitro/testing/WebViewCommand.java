/*
 * Base for web view commands that gives subclasses the request as CommandParams.
 */
package com.welvitro.testing;

public abstract class WebViewCommand extends TextAnswerTask {
	protected CommandParams getParams() {
		return (CommandParams) request;
	}
}
