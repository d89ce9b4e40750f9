/*
 * Watches web navigation events and Android window additions to catch a JavaScript dialog and hand
 * it out as a process node. Each web event arms the tracker with a dialog type, the owning bridge
 * and a name, and clears any dialog seen before. The next added view whose window callback is an
 * AlertDialog is then captured. getProviderHandle builds a JsDialogWindowNode only while armed
 * with a captured view, and removal of a matching view disarms the tracker.
 */
package com.welvitro.testing;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welvitro.uibinder.ViewListener;
import com.welvitro.uibinder.WindowCallbackDispatcher;

import java.lang.reflect.Field;

public class JsDialogTracker implements WebEventListener, ProviderSource, ViewListener {
	
	/**
	 * Dialog found by matchDialog for the current state; null after every setState until a
	 * matching view arrives.
	 */
	private AlertDialog dialog;
	
	private JsDialogType state;
	
	private String title;
	
	/**
	 * Root view of the dialog window, set only by onViewAdded; getProviderHandle returns null
	 * while it is null.
	 */
	private View view;
	
	private WebViewBridge owner;
	
	public JsDialogTracker() {
		// Starting idle makes view events be ignored until a web event arms the tracker;
		// registering with the UI binder is what delivers onViewAdded and onViewRemoved.
		setState(JsDialogType.JS_NONE, null, null, null, null);
		TestHub.getUiBinder().addListener(this);
	}

	@Override
	public void onNavigationStarted(WebViewBridge source, String title, String url) {
		// Example: a started event with url u stores JS_ALERT and u as the name, because setState
		// keeps its description argument.
		setState(JsDialogType.JS_ALERT, title, url, null, source);
	}

	@Override
	public void onNavigationFinished(WebViewBridge source, String title, String url) {
		setState(JsDialogType.JS_CONFIRM, title, url, null, source);
	}

	@Override
	public void onNavigationError(WebViewBridge source, String errorCode, String description, String url) {
		// Here the description argument, not errorCode, becomes the stored name, and url is
		// dropped.
		setState(JsDialogType.JS_PROMPT, errorCode, description, url, source);
	}

	@Override
	public ProcessNode getProviderHandle() {
		
		JsDialogWindowNode node = null;
		if (state != JsDialogType.JS_NONE) {
			if (view != null) {
				node = new JsDialogWindowNode(view, dialog, owner, title, state);
			}
		}
		
		return node;
		
	}
	
	/**
	 * The stored title is the description argument, not title; the dialog and its view are cleared
	 * here and set again by matchDialog and onViewAdded.
	 */
	private void setState(JsDialogType type, String title, String description, String url, WebViewBridge source) {
		state = type;
		this.title = description;
		dialog = null;
		view = null;
		owner = source;
	}

	@Override
	public void onViewAdded(View view) {
		// Views that fail matchDialog leave the state armed, so unrelated windows may appear
		// between the web event and the dialog.
		if (state != JsDialogType.JS_NONE) {
			if (matchDialog(view)) {
				this.view = view;
			}
		}
	}

	@Override
	public void onViewRemoved(View view) {
		if (state != JsDialogType.JS_NONE)
			if (matchDialog(view)) {
				// Removing the dialog window disarms the tracker and clears dialog, view and owner
				// together.
				setState(JsDialogType.JS_NONE, null, null, null, null);
			}
	}
	
	/**
	 * Cached reflective field shared by all instances; it is resolved from the first view group
	 * seen and reused for later groups.
	 */
	private static Field outerField = null;
	
	private boolean matchDialog(View view) {

		boolean result = false;
		
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			try {
				// The decor view keeps its owning window in the outer-instance field, or, where
				// DecorView is a class of its own (API 24 on), in mWindow
				if (outerField == null) {
					Class clazz = group.getClass();
					try {
						outerField = clazz.getDeclaredField("this$0");
					} catch (NoSuchFieldException e) {
						outerField = clazz.getDeclaredField("mWindow");
					}
					outerField.setAccessible(true);
				}
				// Field.get throws IllegalArgumentException when a group is not of the field's
				// class; that is caught below and counts as no match.
				Window window = (Window)outerField.get(group);
				Window.Callback callback = window.getCallback();
				// The callback may be wrapped by the binder's dispatcher, so it is unwrapped
				// before the AlertDialog check.
				if (callback instanceof WindowCallbackDispatcher) {
					WindowCallbackDispatcher dispatcher = (WindowCallbackDispatcher)callback;
					callback = dispatcher.getWrappedCallback();
				} 
				if (callback instanceof AlertDialog) {
					AlertDialog dialog = (AlertDialog)callback;
					// The dialog is stored even when called from onViewRemoved, where setState
					// then clears it again.
					this.dialog = dialog;
					result = true;
				}
			} catch (NoSuchFieldException e) {
				// Reflection failures are printed and leave result false, so the view is treated
				// as not a dialog.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		
		return result;
		
	}

}
