/*
 * Holds the wait-activity event name constant and a RecorderHost reference.
 */
package com.welvitro.testing;

public class WaitActivityNames {
    public static final String WAIT_ACTIVITY = "WaitActivity";

    final RecorderHost host;

    public WaitActivityNames(RecorderHost host) {
        this.host = host;
    }

}
