/*
 * Owns a background HandlerThread whose looper runs posted runnables in order. start must come
 * before post, and stop quits the looper and nulls both fields.
 */
package com.welvitro.testing;

import android.os.Handler;
import android.os.HandlerThread;

public class RecordingThread {
	private HandlerThread thread = null;
	private Handler handler  = null;
	
	public void start() {
		thread = new HandlerThread("TC_RECORDING_THREAD");
		thread.start();
		handler  = new Handler(thread.getLooper());
	}
	
	public void stop() {
		thread.getLooper().quit();
		thread = null;
		handler  = null;
	}
	

	
	public void post(Runnable action) {
		handler.post(action);
	}

}
