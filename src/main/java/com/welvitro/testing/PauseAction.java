/*
 * When posted by PlaybackControlTask, records the request id as pending, pauses playback, and
 * leaves the answer deferred.
 */
package com.welvitro.testing;

class PauseAction implements Runnable {
	final PlaybackControlTask owner;

	PauseAction(PlaybackControlTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		TestHub.setPendingDelay(owner.requestId);
		TestHub.pause();
		owner.deferred = true;
		owner.completionLatch.open();
	}
}
