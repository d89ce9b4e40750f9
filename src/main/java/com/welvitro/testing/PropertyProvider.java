package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

/**
 * A property source identified by a UUID.
 */
public interface PropertyProvider {
    UUID getId();

    /**
     * Returns true if provider supports this property
     */
    boolean supportsProperty(String name);

    /**
     * Returns property value, null if not found
     */
    Object getProperty(View v, String name, Object[] params);
}
