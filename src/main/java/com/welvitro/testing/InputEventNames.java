/*
 * Event name constants for change, click, input and set-text events.
 */
package com.welvitro.testing;

public class InputEventNames {
    public static final String CHANGE = "change";
    public static final String CLICK = "click";
    public static final String INPUT = "input";
    public static final String SET_TEXT = "SetText";
}
