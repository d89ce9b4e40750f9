package com.welvitro.testing;

/**
 * A time source that also receives window events.
 */
public interface TimeSource extends WindowListener
{
    boolean isActive();

    long getTimeMillis();

    long getNanoTime();

    void reset();
    
}
