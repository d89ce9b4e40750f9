/*
 * Holds the value widget name constant and a RecorderHost reference.
 */
package com.welvitro.testing;

public class ValueWidgetNames {
    public static final String VALUE_WIDGET = "wValue";

    final RecorderHost host;

    public ValueWidgetNames(RecorderHost host) {
        this.host = host;
    }

}
