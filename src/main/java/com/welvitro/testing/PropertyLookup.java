/*
 * Resolves a property by asking the finder for the providers that apply to the view and using the
 * first one in that array that supports the name.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.NoSuchElementException;

public class PropertyLookup {
    public static Object resolveProperty(String name, View v, Object[] params) {
        Object result = null;

        for (PropertyProvider pp : TestHub.getFinder().getProviders(v)) {
            if (pp.supportsProperty(name)) {
                result = pp.getProperty(v, name, params);
                // The first provider that supports the name decides the result: if it returns
                // null, later providers are not tried and the exception below is thrown.
                break;
            }
        }

        if (result != null) {
            return result;
        } else {
            throw new NoSuchElementException();
        }
    }
}
