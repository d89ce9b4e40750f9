/*
 * Returns no binder for any name: getBinder always gives null.
 */
package com.welvitro.testing;

import android.os.IBinder;

public class BinderLookup
    {
    public static IBinder getBinder(String name)
        {
        return null;
        }
    }
