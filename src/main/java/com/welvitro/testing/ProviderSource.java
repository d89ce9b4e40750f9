/*
 * Supplies a ProcessNode through one getter, getProviderHandle.
 */
package com.welvitro.testing;

public interface ProviderSource {
    ProcessNode getProviderHandle();
}
