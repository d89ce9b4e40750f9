package com.welvitro.testing;

//lets a call through at most once per 100ms interval
public class Throttle {
	private final static long intervalMs = 100; //100 millis
	private long lastTime = 0L;
	
	/**
	 * Returns true only when more than 100 ms have passed since the last call that returned true;
	 * the first call passes.
	 */
	public boolean isIntervalElapsed() {
		long now = System.currentTimeMillis();
		if (now - lastTime > intervalMs) {
			lastTime = now;
			return true;
		} else {
			return false;
		}
	}

}
