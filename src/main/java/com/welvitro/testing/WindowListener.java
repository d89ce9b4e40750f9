/*
 * Callback interface for activities and views being shown or hidden; it declares only these four
 * methods.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.view.View;

public interface WindowListener
{
	public abstract void onActivityShown(Activity activity);
	
	public abstract void onActivityHidden(Activity activity);
	public abstract void onViewShown(View view);

	public abstract void onViewHidden(View view);
}
