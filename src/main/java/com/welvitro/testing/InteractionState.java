package com.welvitro.testing;

/**
 * Mutable state of one interaction: its kind, the last touch point with -1 meaning unset, and
 * start, stop and last times. Each instance takes the next serial from a static counter, so the
 * first is 1; the two factories only differ in kind.
 */
public class InteractionState {
    public static final int KIND_FIRST = 0x01;
    public static final int KIND_SECOND = 0x02;
    public int kind = KIND_SECOND;
    public final int serial;
    public int touchX = -1;
    public int touchY = -1;

    public long startTime = 0;
    public long stopTime = 0;
    public long lastTime = 0;


    private static int nextSerial = 0;

    private InteractionState() {
        serial = ++nextSerial;
    }
    public static InteractionState newFirstKind() {
        InteractionState result = new InteractionState();
        result.kind = KIND_FIRST;
        return result;
    }
    public static InteractionState newSecondKind() {
        InteractionState result = new InteractionState();
        result.kind = KIND_SECOND;
        return result;
    }
}
