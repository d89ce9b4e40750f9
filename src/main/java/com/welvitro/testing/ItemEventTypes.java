/*
 * Event name constants for touching, long-touching and selecting an item.
 */
package com.welvitro.testing;

public class ItemEventTypes {
    public static final String TOUCH_ITEM = "TouchItem";
    public static final String LONG_TOUCH_ITEM = "LongTouchItem";
    public static final String SELECT_ITEM = "SelectItem";
}
