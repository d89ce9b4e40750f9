/*
 * Forwards UI callbacks from the app to a RecordModeImpl recorder, and on a view attach or detach
 * posts a ViewTreeUpdater that logs a window open or close event. On dispose it stops recording
 * and builds one buffer from a UTF-16LE "<rec>" header, the session bytes from
 * TestHub.currentSession and the recorded bytes. The buffer is sent only while
 * TestHub.pendingDelay is positive.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.UnsupportedEncodingException;

class UiEventDispatcher implements UiEventListener {

    private RecordModeImpl recorder;
    private ViewTreeUpdater viewTracker;

    public UiEventDispatcher() {
        this.recorder = new RecordModeImpl();
        // Each attach and detach builds a tracker of its own, so each post keeps its own target.
        viewTracker = new ViewTreeUpdater(this);
        // Default handlers are registered once, right after the recorder is built and before any
        // callback reaches it.
        recorder.registerDefaultHandlers();
    }

    public void onViewKey(KeyEvent ev, View target) {
        recorder.handleKey(ev, target);
    }

    public void onViewTouch(MotionEvent ev, View target) {
        recorder.handleTouch((ViewGroup) target, ev, false);
    }

    public void onInit() {
        recorder.refreshWindows();
    }

    public void onDispose() {
        // Recording stops first so that getRecordedData returns the finished capture.
        recorder.stopRecording();
        byte[] headerBuf = new byte[0];
        try {
            // "<rec>" has 5 chars, so the header is 10 bytes; if the encoding lookup failed, the
            // header would stay empty.
            headerBuf = new String("<rec>").getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] data = recorder.getRecordedData();

        byte[] sessionData = TestHub.currentSession.save();
        // The layout is header, then session, then recorded data; e.g. 20 session bytes and 30
        // recorded bytes give 60 bytes, with the recorded data starting at offset 30.
        byte[] buffer = new byte[data.length + sessionData.length + headerBuf.length];
        System.arraycopy(headerBuf, 0, buffer, 0, headerBuf.length);
        System.arraycopy(sessionData, 0, buffer, headerBuf.length, sessionData.length);
        System.arraycopy(data, 0, buffer, headerBuf.length + sessionData.length, data.length);

        // Setting pendingDelay to -1 after sending means the buffer goes out once per positive
        // delay; with no positive delay nothing is sent.
        if (TestHub.pendingDelay > 0) {
            TestHub.activityMonitor.sendBytes(buffer, TestHub.pendingDelay);
            TestHub.pendingDelay = -1;
        }
    }

    public void onActivityResumed(Activity activity) {
        recorder.onStart();
    }

    public void onActivityPaused(Activity activity) {
        // Queries the store with the paused window's decor view before TestHub switches to passive
        // mode.
        RecorderRegistry.getStore().getState(activity.getWindow().getDecorView());
        TestHub.setPassiveMode();
    }

    public void onFocusChanged(boolean hasFocus, View view) {
        if (!hasFocus) {

            // The last root returned is taken as the topmost window; if it is the view losing
            // focus, there is nothing new to hook.
            View[] roots = InputInjector.findViews();
            View topView = roots[roots.length - 1];
            if (topView.equals(view)) {
                return;
            }

            if (topView instanceof ViewGroup) {
                ViewHierarchyHooks.install((ViewGroup) topView);
            }
        }
    }

    public void onStop() {
    }

    public void onReset() {
        recorder.resume();
    }

    public void onActivityTouch(MotionEvent event, Activity owner) {
        recorder.handleActivityTouch(event, owner);
    }

    public void onMenuItemSelected(MenuItem item, int idx) {
        recorder.handleMenuItem(item, idx);
    }

    public void onViewClicked(View view) {
        RecorderRegistry.getStore().getState(view);
    }

    public void onViewAttached(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            viewTracker = new ViewTreeUpdater(this);
            // Passing true makes the updater install hooks and record a window-opened event.
            viewTracker.setTarget(parent, true);
            // Posting defers the hook to the view's thread.
            parent.post(viewTracker);
        }
    }

    public void onViewDetached(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            viewTracker = new ViewTreeUpdater(this);
            // Passing false records only a window-closed event; no hooks are installed.
            viewTracker.setTarget(parent, false);
            parent.post(viewTracker);
        }
    }
}
