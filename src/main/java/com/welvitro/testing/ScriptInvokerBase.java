/*
 * Shared constants and helpers for both script invokers: the timeout, message prefixes, answer
 * keys and a main-thread guard.
 */
package com.welvitro.testing;

import android.os.Looper;

import java.util.Random;

public class ScriptInvokerBase {
	public static final int DEFAULT_TIMEOUT_MS = 5000;

	public static final String CALLBACK_PREFIX = "TCCallback:";
	public static final String EXCEPTION_PREFIX = "exception:";
	public static final String INTERRUPTED_PREFIX = "interrupted:";

	private Random random;

	public ScriptInvokerBase() {
		random = new Random();
	}
	
	/**
	 * Decimal text of a random long, which may begin with a minus sign.
	 */
	protected String newKey() {
		return Long.toString(random.nextLong());
	}
	
	protected boolean isCallbackMessage(String message){
		boolean isCallback = false;
		
		if(message != null && !message.isEmpty())
		{			
			if(message.startsWith(CALLBACK_PREFIX)) 
			{
				isCallback = true;
			}
		}
		
		return isCallback;
	}
	
	/**
	 * Evaluation blocks until a task posted to the view runs; on the main thread that wait would
	 * hold back the posted task until timeout, so the call is refused.
	 */
	protected static void assertNotUiThread() {
		Looper mainLooper = Looper.getMainLooper();
		boolean isUIThread = mainLooper.getThread() == Thread.currentThread();
		if (isUIThread) {
			throw new RuntimeException("Action cannot be perfomed in UIThread");
		}
	}	
	
}
