/*
 * When posted, resumes playback and answers true immediately, unlike pause and stop, which defer.
 */
package com.welvitro.testing;

class ResumeAction implements Runnable {
	final PlaybackControlTask owner;

	ResumeAction(PlaybackControlTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		TestHub.resume();
		owner.answer.addValue(true, boolean.class.getName());
		owner.completionLatch.open();
	}
}
