/*
 * Event name constants for touching, long-touching and checking items and navigation items; an
 * instance only keeps the RecorderHost it was given.
 */
package com.welvitro.testing;

public class ItemEventNames {
    final RecorderHost host;

    public ItemEventNames(RecorderHost host) {
        this.host = host;
    }

    public static final String CHECK_ITEM = "CheckItem";
    public static final String TOUCH_ITEM = "TouchItem";
    public static final String TOUCH_NAV_ITEM = "TouchNavItem";
    public static final String LONG_TOUCH_ITEM = "LongTouchItem";
    public static final String LONG_TOUCH_NAV_ITEM = "LongTouchNavItem";
}
