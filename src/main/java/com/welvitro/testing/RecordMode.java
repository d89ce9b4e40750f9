package com.welvitro.testing;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A record mode: takes the hooked touches, keys and menu items while recording and hands back the
 * recorded data.
 */
interface RecordMode {
	void pause();

	void resume();

	void stopRecording();

	void recordCommand(String name, Object[] args);

	void handleTouch(ViewGroup root, MotionEvent event, boolean activityView);

	void handleKey(KeyEvent event, View target);

	void handleActivityTouch(MotionEvent event, Activity activity);

	void handleMenuItem(MenuItem item, int action);

	void onStart();

	void onStop();

	/**
	 * Returns the recorded data as raw bytes; their format is up to the implementation.
	 */
	byte[] getRecordedData();
}
