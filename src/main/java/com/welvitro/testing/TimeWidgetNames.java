/*
 * Holds the time widget name constant and a RecorderHost reference.
 */
package com.welvitro.testing;

public class TimeWidgetNames {
    public static final String TIME_WIDGET = "wTime";

    final RecorderHost host;

    public TimeWidgetNames(RecorderHost host) {
        this.host = host;
    }

}
