/*
 * Finds the providers, or only their ids, that apply to a view.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public interface ProviderFinder {
    PropertyProvider[] getProviders(View v);
    UUID[] getProviderIds(View rootView);
}
