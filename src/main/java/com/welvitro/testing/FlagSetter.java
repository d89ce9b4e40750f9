/*
 * Lets a registry reset a provider's view-class flags and set them one class at a time.
 */
package com.welvitro.testing;

interface FlagSetter {
    void clear();
    void setFlag(Class view, boolean subclasses);
}
