/*
 * One-shot handoff of a script result between threads: setResult stores the text, marks it ready
 * and opens the gate, await waits on the gate, and getResult reads the text. Call reset before
 * each reuse, because ready stays true after a result.
 */
package com.welvitro.testing;

import java.util.concurrent.atomic.AtomicBoolean;

class ScriptResultWaiter {
	BooleanGate lock = new BooleanGate(false);
	private AtomicBoolean ready = new AtomicBoolean(false);
	private String result = "";

	void setResult(String result) {
		synchronized (lock) {
			if (result == null) {
				TraceLog.error("ScriptResultWaiter", "Setting null result.");
			}
			this.result = result;
			this.ready.set(true);
			lock.open();
		}
	}

	public synchronized void reset() {
		synchronized (lock) {
			this.result = "";
			this.ready.set(false);
			lock.close();
		}
	}

	/**
	 * Returns false if interrupted, or if the wait ends before setResult has run.
	 */
	public boolean await(long timeout) {
		try {
			lock.await(timeout);
		} catch (InterruptedException e) {
			return false;
		}
		return ready.get();
	}

	public String getResult() {
		synchronized (lock) {
			return result;
		}
	}
}
