/*
 * Opens the given gate when run, which signals that the thread it was posted to has reached it.
 */
package com.welvitro.testing;

class UnlockTask implements Runnable {

	final TapCommand owner;
	final BooleanGate latch;
	
	UnlockTask(TapCommand owner, BooleanGate latch) {
		this.owner = owner; 
		this.latch = latch;
	}
	
	public void run() {
		latch.open();		
	}

}
