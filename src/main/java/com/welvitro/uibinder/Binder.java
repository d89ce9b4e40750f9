package com.welvitro.uibinder;

import android.app.Application;

import com.welvitro.testing.TestHub;

/**
 * Entry point that initializes the TestHub for the given application.
 */
public abstract class Binder {
    public final static String PATCH_SERVICES_VERSION = "7";

    /**
     * Passes the application straight to TestHub.init; call once, before any activity needs the
     * hub.
     */
    public static void Initialize(Application application) {
        TestHub.init(application);
    }
}
