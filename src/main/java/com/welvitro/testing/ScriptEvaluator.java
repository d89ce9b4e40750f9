/*
 * Contract for running script text and returning its outcome as a string.
 */
package com.welvitro.testing;

public interface ScriptEvaluator {
	
	public String evaluate(String script, boolean waitMode);
	
	public String evaluate(String script, Object...params);
	
}
