package com.welvitro.testing;

import android.os.MessageQueue;

/**
 * Idle handler that runs an optional action when the message queue goes idle, then wakes threads
 * blocked in awaitIdle.
 */
final class IdleNotifier implements MessageQueue.IdleHandler {
    private final Runnable action;
    private boolean idle;

    public IdleNotifier(Runnable _action) {
        action = _action;
        idle = false;
    }

    public final boolean queueIdle() {
        if (action != null) {
            action.run();
        }

        synchronized (this) {
            idle = true;
            this.notifyAll();
        }

        // Returning false removes this handler from the queue, so it fires once.
        return false;
    }

    public void awaitIdle() {
        synchronized (this) {
            while (!idle) {
                try {
                    this.wait(2000); // don't block indefinitely
                    // Set after each normal return from wait, so awaitIdle returns within about
                    // two seconds even if the queue never idles.
                    idle = true;
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
