/*
 * Static helpers that drive the UI on Android. They hide the soft keyboard, list window views, and
 * inject pointer, key and text input through one shared Instrumentation instance.
 */
package com.welvitro.testing;

import android.app.Instrumentation;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputInjector
{
	static Instrumentation instrumentation = new Instrumentation();
	
	public static boolean hideSoftKeyboard(View focusedView)
	{
		// Without an input method service nothing is hidden and the method returns false.
		InputMethodManager imm = (InputMethodManager)focusedView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    if (imm != null) {
	      return imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
	    }
	    return false;
	}
	
	public static View[] findViews()
	{
		return WindowViewsAccessor.getViews();
	}
	
	/**
	 * Each send method delegates to the synchronous Instrumentation call of the same kind.
	 */
	public static void sendPointerEvent(MotionEvent motionEvent)
	{
		instrumentation.sendPointerSync(motionEvent);
	}
	
	public static void sendKeyEvent(KeyEvent keyEvent)
	{
		instrumentation.sendKeySync(keyEvent);
	}
	
	public static void sendText(String text)
	{
		instrumentation.sendStringSync(text);
	}
	
	public static void sendKeyCode(int keyCode)
	{
		instrumentation.sendKeyDownUpSync(keyCode);
	}
	
	public static void waitForIdle()
	{
		IdleWaiter.waitForIdle();
	}

}
