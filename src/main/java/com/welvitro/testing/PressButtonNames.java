/*
 * Holds the press-button event name constant and a RecorderHost reference.
 */
package com.welvitro.testing;

public class PressButtonNames {
    public static final String PRESS_BUTTON = "PressButton";

    final RecorderHost host;

    public PressButtonNames(RecorderHost host) {
        this.host = host;
    }

}
