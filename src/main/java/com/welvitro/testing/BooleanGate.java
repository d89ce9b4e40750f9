/*
 * A reusable gate: threads block in await until another thread calls open, and close arms it again
 * so later waits block. The flag is read and set under a private lock.
 */
package com.welvitro.testing;

public class BooleanGate {
    private final Object lock = new Object();
    private volatile boolean signaled = false;

    public BooleanGate(boolean defValue) {
        signaled = defValue;
    }

    public void await() throws InterruptedException {
        synchronized(lock) {
            // The flag is checked again after every wakeup, so a spurious wakeup does not let
            // await return early.
            while(!signaled) {
                lock.wait();
            }
        }
    }

    public void await(long millisec) throws InterruptedException {
        synchronized(lock) {
            // The timed variant waits at most once and returns without saying whether the gate
            // opened.
            if(!signaled) {
                lock.wait(millisec);
            }
        }
    }
    
    public void open() {
        synchronized(lock) {
            signaled = true;
            // notify wakes only one waiting thread, but later await calls return at once while the
            // flag stays true.
            lock.notify();
        }
    }
    
    public void close() {
    	this.signaled = false;
    }
    
}
