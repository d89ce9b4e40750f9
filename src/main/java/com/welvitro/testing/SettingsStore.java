/*
 * Declares a level setter, a keyed lookup taking a flag, and a reset.
 */
package com.welvitro.testing;

public interface SettingsStore {
    void setLevel(int level);

    Object lookup(String key, boolean flag);

    void reset();
}
