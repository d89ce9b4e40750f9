/*
 * Puts recording wrappers on a view's click and long-click listeners, skipping web views and
 * adapter views. The in and out buttons inside a ZoomControls get the zoom actions, exact Button,
 * RadioButton and ZoomButton classes get the button action, and other clickable views get the
 * plain touch action. A wrapper is registered with addHash, and a listener that isHashed already
 * knows is not wrapped again, so calling attachListener twice on the same view does not stack
 * wrappers.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ZoomButton;
import android.widget.ZoomControls;

import java.lang.reflect.Field;

public class ViewEventHook extends BaseListenerInstaller {
	
	private final ViewAction[] actions = {
			new TouchButtonAction(this),
			new TouchAction(this),
			new ZoomInAction(this),
			new ZoomOutAction(this),
	};
	
	/**
	 * These indices point into actions and must follow that array's order.
	 */
	final int buttonActionIndex = 0;
	final int otherActionIndex = 1;
	final int zoomInActionIndex = 2;
	final int zoomOutActionIndex = 3;
	
	@Override
	public boolean canHandle(View view) {
		if (view instanceof AdapterView<?>)
			return false;
		
		return true;
	}

	@Override
	public void attachListener(View view) {
		if (view instanceof WebView)
			return;
		
		hookButtons(view);
		
		// long click
	    if (view.isLongClickable() && !(view instanceof ZoomButton))
	    {
	    	OnLongClickListener ll = ListenerAccessors.getInstance().getOnLongClickListener(view);
	    	if (!isHashed(ll))
	    	{
	    		LongClickRecorder lcr = new LongClickRecorder(this, ll);
	        	addHash(lcr);
	        	view.setOnLongClickListener(lcr);
	    	}
	    }
	}
	
	private void hookButtons(View view)
	{
		// EditText views get no click recording here, though attachListener can still add
		// long-click recording.
		if (view instanceof EditText)
			return;
		
		Class<? extends View> surfaceClass = view.getClass();
		
		if (surfaceClass.equals(ZoomControls.class))
		{
			try {
				// If a zoom field was not found, get fails on the null Field and the catch prints
				// the error. Both reads come before any hook, so neither button is hooked when
				// either field is missing.
				ZoomButton zoomIn = (ZoomButton)zoomInField.get(view);
				ZoomButton zoomOut = (ZoomButton)zoomOutField.get(view);
				hookClick(zoomIn, zoomInActionIndex);
				hookClick(zoomOut, zoomOutActionIndex);
				
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	    else
	    {
	    	// click
            boolean buttonRequested = (surfaceClass.equals(Button.class) || surfaceClass.equals(RadioButton.class) || surfaceClass.equals(ZoomButton.class));
	    	int actionIndex = buttonRequested ? buttonActionIndex : otherActionIndex;
	    	this.hookClick(view, actionIndex);
	    }
	}
	
	private void hookClick(View view, int actionIndex)
    {
    	if (view.isClickable())
    	{
    	    OnClickListener cl = ListenerAccessors.getInstance().getOnClickListener(view);
    	    if (!isHashed(cl))
    	    {
        	    ClickRecorder clr = new ClickRecorder(this, cl, actions[actionIndex]);
            	addHash(clr);
            	view.setOnClickListener(clr);
    	    }
    	}
    }

	/**
	 * Null when ZoomControls lacks the field. If mZoomIn is found but mZoomOut is not, zoomInField
	 * is set and zoomOutField stays null.
	 */
	private static Field zoomInField = null;
	private static Field zoomOutField = null;
	
	static
	{
		Class<ZoomControls> zccls = ZoomControls.class;
		
		try
		{
			zoomInField = zccls.getDeclaredField("mZoomIn");
			zoomInField.setAccessible(true);
			zoomOutField = zccls.getDeclaredField("mZoomOut");
			zoomOutField.setAccessible(true);
		}
		catch (NoSuchFieldException e)
		{
		}
	}
}
