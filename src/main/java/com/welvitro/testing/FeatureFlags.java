/*
 * Holds one compile-time boolean constant, set to false.
 */
package com.welvitro.testing;

public final class FeatureFlags {
    public static final boolean ENABLED = false;
}
