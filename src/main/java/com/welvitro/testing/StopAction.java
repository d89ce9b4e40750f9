/*
 * When posted, records the request id as pending and switches TestHub to passive mode. The answer
 * is deferred as it is for pause.
 */
package com.welvitro.testing;

class StopAction implements Runnable {
	final PlaybackControlTask owner;

	StopAction(PlaybackControlTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		TestHub.setPendingDelay(owner.requestId);
	    TestHub.setPassiveMode();
	    owner.deferred = true;
	    owner.completionLatch.open();
	}
}
