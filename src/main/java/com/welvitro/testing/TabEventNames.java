/*
 * Event name constants for tab touches; instances only keep the given RecorderHost.
 */
package com.welvitro.testing;

public class TabEventNames {
    public static final String TOUCH_TAB = "TouchTab";
    public static final String LONG_TOUCH_TAB = "LongTouchTab";

    final RecorderHost host;

    public TabEventNames(RecorderHost host){
        this.host = host;
    }
}
