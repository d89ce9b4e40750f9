/*
 * Deadline that starts at construction; hasTimeLeft stays true while elapsed milliseconds are at
 * most the limit, which defaults to 5000.
 */
package com.welvitro.testing;

public class Timeout {

	private static final long DEFAULT_TIMEOUT = 5000;
	private long timeout;
	private long startTime;

	public Timeout() {
		this(DEFAULT_TIMEOUT);
	}

	public Timeout(long timeout) {
		this.timeout = timeout;
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * With a 5000 ms limit, 5000 ms elapsed still counts as time left, but 5001 does not.
	 */
	public boolean hasTimeLeft() {
		long tlimit = System.currentTimeMillis() - startTime;
		if (tlimit > timeout)
			return false;
		else
			return true;
	}

}
