/*
 * Holds the position widget name constant and a RecorderHost reference.
 */
package com.welvitro.testing;

public class PositionWidgetNames {
    public static final String POSITION_WIDGET = "wPosition";
    final RecorderHost host;

    public PositionWidgetNames(RecorderHost host) {
        this.host = host;
    }

}
