/*
 * Receives the reset call and the per-class registration calls that ProviderStateParser produces.
 */
package com.welvitro.testing;

import java.util.UUID;

public interface RegistrySink {
    void clear();
    void register(UUID providerId, Class viewType, boolean includeSubclasses);
}
