/*
 * Replays a recorded key event and, on key down in a web view with a focused element, records a
 * Keys action naming the key. run decodes the event, asks the web view bridge for the focused
 * element and builds an action together with a task that carries it. Otherwise it falls back to a
 * task that only dispatches the key, and the chosen task is posted through TestHub.
 */
package com.welvitro.testing;

import android.os.Parcel;
import android.view.KeyEvent;
import android.view.Window.Callback;
import android.webkit.WebView;

import java.util.Locale;
import java.util.concurrent.TimeoutException;

public class KeyEventDispatcher implements Runnable {

	private Callback callback;
	byte[] eventBytes;
	private WebView webView;

	public KeyEventDispatcher(WebView webView, byte[] eventBytes, Callback callback) {
		this.webView = webView;
		this.eventBytes = eventBytes;
		this.callback = callback;
	}

	public void run() {
		KeyEvent event  =  parseKeyEvent();
		KeyEventDispatchTask task = null;
		
		// Only key down is recorded, so a press and its release make one Keys action.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			WebViewBridge bridge = WebViewBridge.fromWebView(webView);
			if (bridge != null) {
				WebElement webElement = findTargetNode(bridge);
				if (webElement != null) {
					task = buildKeysAction(task, webElement, toKeyArgs(event));
				}
			}
		}
			
		if (task == null) {
			task = new KeyEventDispatchTask(null, eventBytes, callback);
		}
		
		TestHub.post(task);
	}

	/**
	 * Returns the task passed in (null when called from run) when the action resolves to no node,
	 * so run falls back to plain dispatch.
	 */
	private KeyEventDispatchTask buildKeysAction(KeyEventDispatchTask task, WebElement webElement, Object[] keyNames) {
		ActionFactory factory = (ActionFactory) RecorderRegistry.getContext();
		RecordedAction action = factory.createAction(webElement);
		if (action != null) {
			action.event = new EventRecord("Keys", keyNames, false);
			action.event.recordId = RecorderRegistry.getContext().getState().serial;
		}
		else {
			action = new RecordedAction(webElement, "Keys", keyNames, false);
			factory.trackAction(action);
		}
		
		if (action.toNode() != null) {
			factory.trackAction(action);
			task = new KeyEventDispatchTask(action, eventBytes, callback);
		}
		return task;
	}

	private KeyEvent parseKeyEvent() {
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(eventBytes, 0, eventBytes.length);
		parcel.setDataPosition(0);
		KeyEvent event = (KeyEvent) parcel.readValue(null);
		parcel.recycle();
		return event;
	}

	private WebElement findTargetNode(WebViewBridge bridge) {
		WebElement webElement = null;
		try {
			webElement = bridge.getFocusedElement();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
		return webElement;
	}

	/**
	 * Uses the display label when there is one, and otherwise the name of the key code. The label
	 * is lowercased unless exactly one of the caps bit and Shift is set: label 'A' with neither
	 * gives "a", with Shift only stays "A", and with both gives "a". Ctrl prefixes the Ctrl key
	 * name, while Alt replaces the whole name with the Alt key name.
	 */
	private Object[] toKeyArgs(KeyEvent event) {
		String keyName = null;

		char unicodeChar = event.getDisplayLabel();
		if (unicodeChar == '\0') {
			keyName = KeyNameMapper.nameOf(event.getKeyCode());
		}
		else {
			keyName = String.valueOf(unicodeChar);
			int meta = event.getMetaState();
			boolean isCapsLockOn = (0 != (meta & 0x100000));
			boolean isShiftDown = (0 != (meta & KeyEvent.META_SHIFT_ON));
			boolean isCtrlDown = (0 != (meta & KeyEvent.META_CTRL_ON));
			boolean isAltDown = (0 != (meta & KeyEvent.META_ALT_ON));
			
			boolean isLowercasing = !(isCapsLockOn ^ isShiftDown);
			if (isLowercasing) {
				keyName = keyName.toLowerCase(Locale.ENGLISH);
			}
			if (isCtrlDown) {
				keyName = KeyNameMapper.nameOf(KeyEvent.KEYCODE_CTRL_LEFT) + keyName; 
			}
			if (isAltDown) {
				keyName = KeyNameMapper.nameOf(KeyEvent.KEYCODE_ALT_LEFT);
			}
		}
		
		return new Object[] {keyName};
	}
	
}
