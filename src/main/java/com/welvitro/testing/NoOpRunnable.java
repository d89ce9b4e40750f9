/*
 * Runnable whose run does nothing, for calls that require an action.
 */
package com.welvitro.testing;

final class NoOpRunnable implements Runnable {
    @Override
    public void run() {
        // Do nothing
    }
}
