/*
 * Holds one static method typed to map an Android IBinder to an InputEventListener.
 */
package com.welvitro.testing;

import android.os.IBinder;

public class BinderAdapter
{
	public static InputEventListener asInterface(IBinder binder)
	{
		 return null;
	}
}
