/*
 * Event name constants for touch, long touch and key input.
 */
package com.welvitro.testing;

public class TouchEventNames {
    public static final String TOUCH = "Touch";
    public static final String LONG_TOUCH = "LongTouch";
    public static final String KEYS = "Keys";
}
