/*
 * Holds the date widget name constant and a RecorderHost reference.
 */
package com.welvitro.testing;

public class DateWidgetNames {
    public static final String DATE_WIDGET = "wDate";

    final RecorderHost host;

    public DateWidgetNames(RecorderHost host) {
        this.host = host;
    }

}
