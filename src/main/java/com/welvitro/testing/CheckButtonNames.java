/*
 * String constants for a check-button event name and a widget state name.
 */
package com.welvitro.testing;

public class CheckButtonNames {
    public static final String CHECK_BUTTON = "CheckButton";
    public static final String WIDGET_STATE = "wState";
}
