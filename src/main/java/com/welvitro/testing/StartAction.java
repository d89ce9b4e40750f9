package com.welvitro.testing;

class StartAction implements Runnable {
	final PlaybackControlTask owner;

	StartAction(PlaybackControlTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		TestHub.startSession((String) owner.request.argValues.get(1));

		TestHub.setActiveMode();
		owner.answer.addValue(true, boolean.class.getName());
		owner.completionLatch.open();
	}
}
