// The host's part: the device's input dispatcher. On a device, an event that the app injects into its own windows
// (Instrumentation.sendPointerSync, which calls InputManagerGlobal.injectInputEvent) reaches the window under the
// point; Robolectric hands that call to a service stub that drops it. This shadow delivers it to the windows instead,
// on the main thread, as Robolectric's UiAutomation does. Registered in src/test/resources/robolectric.properties.
package com.welvitro.example;

import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowUiAutomation;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false, minSdk = 34)
public class DeviceInput extends ShadowInputManagerGlobal {
    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode, int targetUid) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return ShadowUiAutomation.injectInputEvent(event);
        }
        FutureTask<Boolean> delivery = new FutureTask<>(() -> ShadowUiAutomation.injectInputEvent(event));
        new Handler(Looper.getMainLooper()).post(delivery);
        try {
            return delivery.get(Host.WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return false;
        }
    }
}
