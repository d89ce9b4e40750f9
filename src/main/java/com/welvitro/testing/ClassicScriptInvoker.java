/*
 * Evaluates scripts by posting a JsCallbackRunner and waiting, and takes the keyed callback
 * message alone as the result, releasing the waiter as soon as it arrives. Timeouts and invalid
 * keys are logged at debug level.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;

public class ClassicScriptInvoker extends ScriptInvokerBase implements ObjectFilter, ScriptEvaluator {

	WebView webView;
	
	private ScriptResultWaiter resultWaiter;
	String answerKey;
	
	public ClassicScriptInvoker(WebView webView) {
		this.resultWaiter = new ScriptResultWaiter();
		this.webView = webView;			
	}

	@Override
	@SneakyThrows
	synchronized public String evaluate(final String js, boolean withAssert) {
		assertNotUiThread();		
		// When the view accessor reports a provider handle, the call fails at once with
		// TimeoutException and no script is posted.
		if(TestHub.getViewAccessor().getProviderHandle() != null) {
			throw new TimeoutException();
		}
		// Set before posting so the runner and handleCallbackMessage use the same key for this
		// call.
		answerKey = newKey();
		
		resultWaiter.reset();	
		webView.post(new JsCallbackRunner(this, js));
		
		boolean res = resultWaiter.await(DEFAULT_TIMEOUT_MS);
		if(res)
		{
			if (withAssert && resultWaiter.getResult() != null) {
				if (resultWaiter.getResult().startsWith(EXCEPTION_PREFIX)) {
					TraceLog.error("ClassicScriptInvoker", "Exception while running JavaScript code: %s.", resultWaiter.getResult().replaceFirst(EXCEPTION_PREFIX, ""));
				}
				if (resultWaiter.getResult().startsWith(INTERRUPTED_PREFIX)) {
					TraceLog.error("ClassicScriptInvoker", "JavaScript code execution was interrupted by page loading.");
				}
			}
			
			return resultWaiter.getResult();
		}
		else {
			// TimeoutException is thrown whether or not withAssert is set; withAssert only
			// controls logging.
			if (withAssert) {
				TraceLog.debug("ClassicScriptInvoker", "Timeout while running JavaScript code.");
			}
			throw new TimeoutException();
		}
	}
	
	synchronized public String evaluate(String method, Object... args) {
		final StringBuilder sb = new StringBuilder();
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
	
	public boolean handleCallbackMessage(String message) {
		if(!isCallbackMessage(message))
			return false;
		
		// Example: with key 123, the message TCCallback:123exception:boom becomes the result
		// exception:boom, which evaluate then logs with the prefix stripped.
		String unwrappedMsg = message.replaceFirst(CALLBACK_PREFIX, "");
		
		if(!unwrappedMsg.startsWith(answerKey)) {
			TraceLog.debug("ClassicScriptInvoker", "Invalid answer key.");
			return true;
		}
		else 
			resultWaiter.setResult(unwrappedMsg.replaceFirst(answerKey, ""));
		
		return true;
	}

	@Override
	public boolean accept(Object value) {
		return handleCallbackMessage((String)value);
	}			
}
