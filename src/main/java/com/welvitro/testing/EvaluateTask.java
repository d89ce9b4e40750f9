/*
 * Runnable posted to the WebView thread that wraps one script for ChromiumScriptInvoker and runs
 * it through the reflected evaluateJavascript, with the owner as the value callback.
 */
package com.welvitro.testing;

class EvaluateTask implements Runnable {
	final String script;
	final ChromiumScriptInvoker owner;
	
	EvaluateTask(ChromiumScriptInvoker owner, String script) {
		this.owner = owner;
		this.script = script;
	}

	@Override
	public void run() {
		StringBuilder sb = new StringBuilder();
		// The script must be a function expression; it is assigned to f and called, and the alert
		// text is CALLBACK_PREFIX, the owner's answerKey read at run time, then the result or
		// EXCEPTION_PREFIX and the error stack.
		sb.append("(function() {try{var f=").append(script);
		sb.append(";var r = f(); alert('").append(ScriptInvokerBase.CALLBACK_PREFIX).append(owner.answerKey).append("' + r);return true;}");		
		sb.append(" catch(e) {alert('").append(ScriptInvokerBase.CALLBACK_PREFIX).append(owner.answerKey).append(ScriptInvokerBase.EXCEPTION_PREFIX).append("' + e.stack);return true;}})();");

		final String scriptToEvaluate = sb.toString();
		
		try {
			ChromiumScriptInvoker.evaluateMethod.invoke(owner.webView, scriptToEvaluate, owner);
		} catch(Exception e) {
			throw new RuntimeException("Cannot evaluate evaluateJavascript method.");
		}
	}		
}
