/*
 * Holds a start time taken at construction, a timeout, and a done flag that subclasses set; the
 * flag is atomic, so a set on one thread is seen by isDone on another.
 */
package com.welvitro.testing;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TimedRecord implements TimeSource {
  private long timeoutMillis ;
  private long startTime;
  private AtomicBoolean done = new AtomicBoolean( false);
  
  public TimedRecord (long timeoutMillis) {
    this.startTime = System.currentTimeMillis();
    this.timeoutMillis = timeoutMillis;
  }
  
  protected void setDone(boolean done) {
    this.done.set( done);
  }
  
  public boolean isDone(){
    return done.get();
  }
  
  public long getStartTime() {
    return startTime;
  }
  
  public long getTimeoutMillis() {
    return timeoutMillis;
  }
  
}
