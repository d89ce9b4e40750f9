/*
 * Which JavaScript dialog control a JsDialogNode represents: OK button, Cancel button or text
 * value.
 */
package com.welvitro.testing;

public enum JsControlType {
    JS_CTRL_BUTTON_POSITIVE,
    JS_CTRL_BUTTON_NEGATIVE,
    JS_CTRL_TEXTBOX_VALUE
}
