/*
 * Holds the three dialog type names that JsDialogWindowNode reports as its object type.
 */
package com.welvitro.testing;

public class DialogNames {

	public static final String ALERT = "Alert";
	
	public static final String CONFIRM = "Confirm";
	
	public static final String PROMPT = "Prompt";

}
