/*
 * Holder with final fields for one step of a web action: method name, call arguments, position
 * index and whether to wait after it. toString shows only the name and the arguments.
 */
package com.welvitro.testing;

import java.util.Arrays;

public class WebActionPart {
	public final String methodName;
	public final Object[] callArgs;
	public final int index;
	public final boolean waitAfter;
	public WebActionPart(int index, Object[] args, String name, boolean waitAfter) {
		super();
		this.index = index;
		this.callArgs = args;
		this.methodName = name;
		this.waitAfter = waitAfter;
	}

	@Override
	public String toString() {
		return "RecWebActionPart [mMethodName=" + methodName + ", mCallArgs="
				+ Arrays.toString(callArgs) + "]";
	}

}
