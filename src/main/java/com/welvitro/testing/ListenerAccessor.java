/*
 * Declares the five listener getters that both DirectListenerAccessor and
 * ReflectiveListenerAccessor implement, plus the field names both look up.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;

public interface ListenerAccessor
{
	/**
	 * DirectListenerAccessor looks these names up on View itself, while ReflectiveListenerAccessor
	 * looks them up on the class of the view's mListenerInfo object.
	 */
	static final String clickFieldName = "mOnClickListener";
	static final String longClickFieldName = "mOnLongClickListener";
	static final String focusChangeFieldName = "mOnFocusChangeListener";
	static final String keyFieldName = "mOnKeyListener";
	static final String touchFieldName = "mOnTouchListener";
	
	public OnClickListener getOnClickListener(View view);
	
	public OnFocusChangeListener getOnFocusChangeListener(View view);
	
	public OnLongClickListener getOnLongClickListener(View view);
	
	public OnKeyListener getOnKeyListener(View view);
	
	public OnTouchListener getOnTouchListener(View view);
	
}
