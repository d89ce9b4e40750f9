/*
 * Event name constants for touching, long-touching, expanding and collapsing items.
 */
package com.welvitro.testing;

public class ExpandEventNames {
    public static final String TOUCH_ITEM = "TouchItem";
    public static final String LONG_TOUCH_ITEM = "LongTouchItem";
    public static final String EXPAND = "Expand";
    public static final String COLLAPSE = "Collapse";
}
