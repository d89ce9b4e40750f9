/*
 * Event name constants for cell touches; instances only keep the RecorderHost passed in.
 */
package com.welvitro.testing;

public class CellEventNames {
    public static final String TOUCH_CELL = "TouchCell";
    public static final String LONG_TOUCH_CELL = "LongTouchCell";

    final RecorderHost host;

    public CellEventNames(RecorderHost host){
        this.host = host;
    }
}
