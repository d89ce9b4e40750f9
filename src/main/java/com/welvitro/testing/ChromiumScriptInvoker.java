/*
 * Runs a script in a WebView through evaluateJavascript, which is found by reflection, and blocks
 * the caller until an answer arrives or DEFAULT_TIMEOUT_MS passes. evaluate posts an EvaluateTask
 * that makes the script report its result in an alert text starting with CALLBACK_PREFIX and the
 * current answerKey. Messages given to accept go to handleCallbackMessage, and values given to
 * onReceiveValue go to onValueReceived. The waiter is released only after both the keyed answer
 * and a non-null evaluate value have arrived, in either order.
 */
package com.welvitro.testing;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.InvalidObjectException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;

public class ChromiumScriptInvoker extends ScriptInvokerBase implements ValueCallback, ObjectFilter, ScriptEvaluator {
	WebView webView;
	
	private String receivedValue;
	private ScriptResultWaiter resultWaiter;
	/**
	 * Null when WebView has no evaluateJavascript(String, ValueCallback); the constructor then
	 * throws, so every instance has a usable method.
	 */
	static Method evaluateMethod;
	private String answer;
	
	String answerKey;
	
	static {
		Method m = null;
		try {
			m = WebView.class.getDeclaredMethod("evaluateJavascript", String.class, ValueCallback.class);
		}
		catch (NoSuchMethodException e) {
			m = null;
		}
		
		evaluateMethod = m; 
	}

	public ChromiumScriptInvoker(WebView webView) throws InvalidObjectException {
		if (evaluateMethod == null) {
			throw new InvalidObjectException("Cannot find evaluateJavascript method.");
		}
		
		this.resultWaiter = new ScriptResultWaiter();
		this.webView = webView;
	}	

	@Override
	@SneakyThrows
	synchronized public String evaluate(final String scriptToEvaluate, boolean withAssert) {
		assertNotUiThread();
		// A fresh key per call makes an answer from an earlier, timed-out script fail the prefix
		// check in handleCallbackMessage.
		answerKey = newKey();
		
		resultWaiter.reset();
		// Both halves are cleared so values left by a previous call cannot release the waiter for
		// this one.
		receivedValue = null;
		answer = null;
		
		webView.post(new EvaluateTask(this, scriptToEvaluate));
		
		boolean res = resultWaiter.await(DEFAULT_TIMEOUT_MS);
		if(res) {
			if (withAssert && resultWaiter.getResult() != null) {
				if (resultWaiter.getResult().startsWith(EXCEPTION_PREFIX)) {
					TraceLog.error("ChromiumScriptInvoker", "Exception while running JavaScript code: %s.", resultWaiter.getResult().replaceFirst(EXCEPTION_PREFIX, ""));
				}
				if (resultWaiter.getResult().startsWith(INTERRUPTED_PREFIX)) {
					TraceLog.error("ChromiumScriptInvoker", "JavaScript code execution was interrupted by page loading.");
				}
			}
			
			return resultWaiter.getResult();
		}
		
		if (withAssert) {
			TraceLog.error("ChromiumScriptInvoker", "Timeout while running JavaScript code.");
		}
		throw new TimeoutException();
	}

	@Override
	synchronized public String evaluate(String method, Object... args) {
		final StringBuilder sb = new StringBuilder();
		// Example: evaluate("sum", 1, 2) builds function(){ return sum(1,2);}; each argument is
		// inserted by toString with no quoting, so a null argument throws NullPointerException.
		sb.append("function(){ return ").append(method).append("("); 

		final int len = args.length;
		
		for (int i = 0; i < len; i++)
		{
			Object arg = args[i];
			sb.append(arg.toString());

			if (i != len - 1)
				sb.append(",");
		}
		
		sb.append(");}");
		
		return evaluate(sb.toString(), true);
	}
	
	public void onValueReceived(String value) {
		receivedValue = value;
		if (answer != null) {
			resultWaiter.setResult(answer);
		}
	}
	
	public boolean handleCallbackMessage(String message) {
		if(!isCallbackMessage(message))
			return false;
		
		String unwrappedMsg = message.replaceFirst(CALLBACK_PREFIX, "");
		
		// Returns true even on a key mismatch, so the message still counts as a callback while the
		// answer is only logged.
		if(!unwrappedMsg.startsWith(answerKey)) {
			TraceLog.error("ChromiumScriptInvoker", "Invalid answer key.");
			return true;
		}
		else {
			answer = unwrappedMsg.replaceFirst(answerKey, "");
			if (receivedValue != null) {
				resultWaiter.setResult(answer);
			}
		}
		
		return true;
	}

	@Override
	public boolean accept(Object value) {
		return handleCallbackMessage((String)value);
	}

	@Override
	public void onReceiveValue(Object value) {
		onValueReceived((String)value);
	}	
}
