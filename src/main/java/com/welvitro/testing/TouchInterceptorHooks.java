/*
 * Walks a window's view tree and offers each view to every registered ViewHook, so hooks whose
 * canHandle accepts a view attach their listener to it. It also wraps a popup's touch interceptor
 * in a RootTouchListener. All state is static: the list of hooks and the recorder that each hook
 * receives when it is registered.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class TouchInterceptorHooks {
	static ArrayList hooks = new ArrayList();
	static RecorderContext recorder = null;
	/**
	 * Views of these types are still offered to the hooks by their parent, but their own children
	 * are not visited.
	 */
	final static WidgetType[] excludedTypes = new WidgetType[] {
		WidgetType.NumberPicker, WidgetType.TimePicker, WidgetType.DatePicker,
		WidgetType.RadioGroup, WidgetType.ZoomControls, WidgetType.WebView
	};
	
	static final boolean isExcludedType(WidgetType type) {
		for (int i = 0, len = excludedTypes.length; i < len; i++)
			if (type.equals(excludedTypes[i]))
				return true;
		return false;
	}
	
	public static void setRecorder(RecorderContext recorder) {
		TouchInterceptorHooks.recorder = recorder;
	}
	
	/**
	 * A hook gets whatever recorder is set at the time it registers, which may be null before
	 * setRecorder is called. Hooks are never removed from the list.
	 */
	public static void registerHook(ViewHook hook) {
		hook.setRecorder(recorder);
		hooks.add(hook);
	}
	
	private static void dispatchToHooks(View view) {
		for (int i = 0, len = hooks.size(); i < len; i++) {
			ViewHook hook = (ViewHook)hooks.get(i);
			if (hook.canHandle(view))
				hook.attachListener(view);
		}
	}
	
	public static void hookWindow(ViewTreeTracker treeTracker) {
		if (treeTracker != null && treeTracker.getRootNode() != null)
		{
			// for application windows, hook the content view rather than the decor
			View appWindow = treeTracker.getRootNode().getView().findViewById(android.R.id.content);
			// Application windows are hooked from the content view, built into a new tree. That
			// view itself is never offered to the hooks, because hookViewTree offers only
			// children. Other windows offer the root first and then all its descendants.
			if (appWindow != null && treeTracker.windowType == WindowType.APP_WINDOW) {
				hookViewTree(ViewTreeBuilder.buildTree(appWindow));
			}
			else {
				// otherwise hook the whole tree starting at the root
				dispatchToHooks(treeTracker.getRootNode().getView());
				hookViewTree(treeTracker.getRootNode());
			}
		}
	}
	
	public static void hookViewTree(ViewNode rootNode) {
		// Each child is offered to the hooks before its subtree is visited, so parents are hooked
		// before their descendants.
		if (!isExcludedType(ViewTypes.getViewType(rootNode.getView()))) { 
			ArrayList children = rootNode.getChildren();
			for (int i = 0, len = children.size(); i < len; i++) {
				ViewNode node = (ViewNode)children.get(i);
				dispatchToHooks(node.getView());
				hookViewTree(node);
			}
		}
	}
	
	private static Field interceptorField = null;
	
	static {
		// look up the mTouchInterceptor field of PopupWindow
		try {
			interceptorField = PopupWindow.class.getDeclaredField("mTouchInterceptor");
			interceptorField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		
	}	
	
	public static void hookPopup(PopupWindow popup) {
		try {
			if (interceptorField != null) {
				// wrap the current touch interceptor unless it is already ours
				OnTouchListener listener = (OnTouchListener)interceptorField.get(popup);
				// A popup whose interceptor is already a RootTouchListener is left as it is, so
				// hooking it twice does not nest wrappers. Otherwise the old interceptor, possibly
				// null, becomes the wrapped one.
				if (!(listener instanceof RootTouchListener))
					popup.setTouchInterceptor(new RootTouchListener((TouchInterceptor)recorder, listener));
			}
		}
		catch (Exception e) {
			// The broad catch also covers the recorder cast to TouchInterceptor, so a failure only
			// prints a stack trace and leaves the popup unhooked.
			e.printStackTrace();
		}
	}
}
