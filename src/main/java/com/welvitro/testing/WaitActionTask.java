/*
 * Runnable that adds its wait action to the current recording context when run.
 */
package com.welvitro.testing;

class WaitActionTask implements Runnable {
	final WaitActionStarter owner;
	final WaitAction waitAction;
	WaitActionTask(WaitActionStarter owner, WaitAction waitAction) {
		this.owner = owner;
		this.waitAction = waitAction;
	}
	public void run() {
		RecorderRegistry.getContext().addRecord(waitAction);
	}
}
