package com.welvitro.testing;

import android.os.MessageQueue;

class IdleWaiter {
  public static void waitForIdle() {
	  IdleNotifier notifier = new IdleNotifier(null);
	  MessageQueue mainQueue = TestHub.getMainQueue();
	  // The idle handler is added before posting so the idle state after keeper runs cannot be
	  // missed.
	  mainQueue.addIdleHandler(notifier);
	  // post a task so the queue runs and reaches idle state
	  NoOpRunnable keeper = new NoOpRunnable();
	  TestHub.post(keeper);
	  notifier.awaitIdle();
	  mainQueue.removeIdleHandler(notifier);
  }

}
