/*
 * Tracker states: no dialog pending, or one of three JavaScript dialog kinds.
 */
package com.welvitro.testing;

public enum JsDialogType {
	JS_NONE,
	JS_ALERT,
	JS_CONFIRM,
	JS_PROMPT;
}
