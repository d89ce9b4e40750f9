/*
 * Output contract for recorded data: events, times, element paths, a header with the start time
 * and interaction state, plus toBytes for a byte form.
 */
package com.welvitro.testing;

import java.io.IOException;

public interface EventSink {
    public abstract void writeEvent(long timestamp, String name, Object[] args) throws IOException;

    public abstract void writeTime(long timestamp);

    public abstract void writePath(ElementPath path) throws IOException;

    public abstract void writeHeader(long startTime) throws IOException;

    public abstract void writeState(InteractionState state);

    public abstract byte[] toBytes();
}
