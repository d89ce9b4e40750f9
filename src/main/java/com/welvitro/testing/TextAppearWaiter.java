/*
 * Waits, within the timeout kept by TimedRecord, for a visible TextView whose text matches a
 * wildcard pattern to appear in some window. The constructor scans the current window roots at
 * once. A scanned view either matches, which marks the record done and drops every watch, or gets
 * watched through a global layout listener. Layout passes and activity shown or hidden events
 * remove the watches and scan again. Once done, every callback returns early.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextAppearWaiter extends TimedRecord implements ViewTreeObserver.OnGlobalLayoutListener {

	private String textToMatch;
	/**
	 * Holds the views this waiter is registered on as a layout listener; removeListeners empties
	 * it.
	 */
	private List watchedViews = new ArrayList();
	private Throttle layoutStabilizer = new Throttle();
	
	// window types 1..99 are application windows
	private boolean isValidCount(int count) {
		return (count >= 1 && count <= 99);
	}
	
	private void scanFirst()
	{
		scanViews(false);
	}
	
	private void scanLast()
	{
		scanViews(true);
	}
	
	/**
	 * Walks the window roots from last to first and skips those without
	 * WindowManager.LayoutParams. Roots whose type is in range are counted, and only the one at
	 * position start is scanned: the first found on a forward scan, the second on a reverse scan.
	 * Every out-of-range root is scanned. Example, reverse true with roots A(type 2), B(type 500),
	 * C(type 1): C raises count to 1, B is scanned as out of range, and A is scanned as the second
	 * in-range root.
	 */
	private void scanViews(boolean reverse)
	{
		View[] views = InputInjector.findViews();
		
		boolean foundMatch = false;
		int start = reverse ? 1 : 0;
		int count = 0;
		
		for (int i = views.length - 1; i >= 0; --i)
		{
			View v = views[i];
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			if (lp instanceof WindowManager.LayoutParams)
			{
				int type = ((WindowManager.LayoutParams)lp).type;
				if (isValidCount(type))
				{
					if (!foundMatch)
					{
						if (count == start)
						{
							this.onViewShown(v);
							// Later in-range roots are ignored from here on, while out-of-range
							// roots are still scanned.
							foundMatch = true;
						}
						else
						{
							++count;
						}
					}
				}
				else
				{
					this.onViewShown(v);
				}
			}
		}
	}
	
	private void removeListeners()
	{
		for (Object ov : this.watchedViews)
		{
			View v = (View)ov;
			ViewTreeObserver.OnGlobalLayoutListener listener = this;
			ViewTreeObserver observer = v.getViewTreeObserver();
			// Before Jelly Bean only removeGlobalOnLayoutListener exists, and from Jelly Bean on
			// the newer name is used.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				observer.removeGlobalOnLayoutListener(listener);
			else 
				observer.removeOnGlobalLayoutListener(listener);
		}
		
		watchedViews.clear();
	}
	
	public TextAppearWaiter(long timeout, String text)
	{
		super(timeout);
		this.textToMatch = text;
		// Because the first scan runs in the constructor, a text that is already on screen
		// completes the record at once.
		this.scanFirst();
	}
	
	@Override
	public void onGlobalLayout() {
		// Stops reacting once isDone reports true.
		if (this.isDone())
			return;
		// Throttles rescans so bursts of layout passes do not each trigger a full scan. Old watches
		// are dropped first so a rescan does not watch the same views again.
		if (layoutStabilizer.isIntervalElapsed())
		{
			this.removeListeners();
			scanFirst();
		}
	}
	
	public void onActivityShown(Activity activity)
	{
		if (this.isDone())
			return;
		this.removeListeners();
		this.scanFirst();
	}
	
	public void onActivityHidden(Activity activity)
	{
		if (this.isDone())
			return;
		this.removeListeners();
		this.scanLast();
	}
	
	/**
	 * When the view tree does not match, the waiter registers itself on that view's tree observer,
	 * so a later layout pass can trigger a rescan.
	 */
	public void onViewShown(View view)
	{
		if (this.isDone())
			return;
		
		if (this.containsText(view, this.textToMatch))
		{
			this.setDone(true);
			this.removeListeners();
			return;
		}
		
		ViewTreeObserver.OnGlobalLayoutListener listener = this;
		ViewTreeObserver observer = view.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(listener);
		this.watchedViews.add(view);
	}
	
	/**
	 * This only unregisters the listener; the view stays in watchedViews until the next
	 * removeListeners.
	 */
	public void onViewHidden(View view)
	{
		View v = view;
		ViewTreeObserver.OnGlobalLayoutListener listener = this;
		ViewTreeObserver observer = v.getViewTreeObserver();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			observer.removeGlobalOnLayoutListener(listener);
		else 
			observer.removeOnGlobalLayoutListener(listener);
	}
	
	private boolean containsText(View view, String text)
	{
		// A TextView counts only when it is visible, at least partly on screen and holding
		// non-empty text. Groups are searched depth-first and stop at the first child that
		// matches.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
		{
			Rect r = new Rect();
			if (!view.getGlobalVisibleRect(r))
				return false;
			
			TextView tv = (TextView)view;
			String tvText = tv.getText().toString();
			if (tvText != null && !tvText.isEmpty())
			{
				return WildcardMatcher.matchWildcard(text, tvText, false);
			}
		}
		else if (view instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)view;
			int count = vg.getChildCount();
			
			for (int index = 0; index < count; ++index)
			{
				View child = vg.getChildAt(index);
				if (containsText(child, text))
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Only removes the layout watches and does not itself clear the done flag set by setDone.
	 */
	public void reset() {
		removeListeners();
	}
}
