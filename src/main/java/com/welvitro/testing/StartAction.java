package com.welvitro.testing;

class StartAction implements Runnable {
	final PlaybackControlTask owner;

	StartAction(PlaybackControlTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Recording needs the session: without one (no items, or a failed parse) START answers false.
		boolean started = TestHub.startSession((String) owner.request.argValues.get(1));
		// Active mode is entered only after a session starts.
		if (started)
			TestHub.setActiveMode();
		owner.answer.addValue(started, boolean.class.getName());
		owner.completionLatch.open();
	}
}
