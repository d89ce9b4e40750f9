/*
 * Callbacks fired when a view appears in or leaves the tracked set.
 */
package com.welvitro.uibinder;

import android.view.View;

public interface ViewListener {
   	public abstract void onViewAdded(View view);
   	public abstract void onViewRemoved(View view);
}
