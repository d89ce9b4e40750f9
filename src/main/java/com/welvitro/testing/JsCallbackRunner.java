/*
 * Wraps a script in a javascript: URL and loads it into the owner's WebView, reporting the outcome
 * through an alert tagged with the owner's answer key.
 */
package com.welvitro.testing;

class JsCallbackRunner implements Runnable {
	final String script;
	final ClassicScriptInvoker owner;

	JsCallbackRunner(ClassicScriptInvoker owner, String script) {
		this.owner = owner;
		this.script = script;
	}

	public void run() {
		StringBuilder builder = new StringBuilder();
		// The script must evaluate to a function, since it is assigned to f and called; with key
		// k, returning 5 alerts "TCCallback:k5", and a throw alerts "TCCallback:kexception:"
		// followed by the stack.
		builder.append("javascript:try{var r;var f=");
		builder.append(script);
		builder.append(";r=f(); alert('");
		builder.append("TCCallback:");
		builder.append(owner.answerKey);
		builder.append("' + r);} catch(e) {alert('");
		builder.append("TCCallback:");
		builder.append(owner.answerKey);
		builder.append("exception:");
		builder.append("' + e.stack);}");
		String js = builder.toString();
		owner.webView.loadUrl(js);
	}

}
