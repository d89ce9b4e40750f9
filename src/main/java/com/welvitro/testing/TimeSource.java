/*
 * Declares a window listener that also reports its start time, timeout and completion, and can be
 * reset.
 */
package com.welvitro.testing;

public interface TimeSource extends WindowListener
{
    boolean isDone();

    long getStartTime();

    long getTimeoutMillis();

    void reset();
    
}
