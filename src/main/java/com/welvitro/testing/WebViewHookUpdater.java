package com.welvitro.testing;

class WebViewHookUpdater implements Runnable {
	final WebViewBridge hook;

	WebViewHookUpdater(WebViewBridge hook) {
		this.hook = hook;
	}

	public void run() {
		// Wrap the counter back to its base before it would exceed the int range
		if (hook.idCounter.get() + 100000L > 2147483647L) {
			// Example: 2147400000 plus 100000 would exceed the int range, so the counter restarts
			// at 100000.
			hook.idCounter.set(100000);
		} else {
			hook.idCounter.set(hook.idCounter.get() + 100000);
		}

		if (TestHub.isActiveMode()) {
			RecorderRegistry.getWaitActionStarter().startWait(hook.getScreen());
		}

		// A failure is only logged and is not retried.
		if (hook.updateHooks() == false) {
			TraceLog.error("WebViewHook", "Hooks update failed.");
		}

	}

}
