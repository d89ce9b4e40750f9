/*
 * Event name constants for plain and long touches on buttons.
 */
package com.welvitro.testing;

public class ButtonEventNames {
    public static final String TOUCH_BUTTON = "TouchButton";
    public static final String LONG_TOUCH_BUTTON = "LongTouchButton";
}
