package com.welvitro.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.welvitro.example.ExampleApp;
import com.welvitro.example.Host;
import com.welvitro.example.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

@RunWith(HostRunner.class)
@Config(application = ExampleApp.class, qualifiers = "w480dp-h4000dp")
public class StartTest {
    @Test
    public void bindsAndAnswersACommand() {
        // a key or a window's focus loss before any activity has resumed
        TestHub.dispatchKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        TestHub.dispatchViewState(false, new View(RuntimeEnvironment.getApplication()));
        // The host is built only after those early events, and binding and the answer below must
        // still succeed.
        Host host = new Host();
        assertTrue(host.service.isBound());
        assertEquals("<OBJ_ANSWER><-1>SExampleActivity", host.command(Host.xml("GetCurrentActivity", 0, -1)));
    }

    @Test
    public void versionListWithoutSevenIsRefused() {
        Host host = new Host();
        // The body is sent as UTF-16LE bytes, and the version list travels apart from it as a
        // comma-separated string.
        byte[] body = "<OBJECT_ACTION><request><command name=\"GetCurrentActivity\"/><params/></request>"
                .getBytes(StandardCharsets.UTF_16LE);
        // A list without 7 is refused with the one version the service speaks. The same body with
        // 7 in the list is answered.
        assertEquals("<INCORRECT_VERSION>7", Host.text(host.await(host.service.send("5, 6", body), Host.WAIT_MS)));
        assertEquals("<OBJ_ANSWER><-1>SExampleActivity",
                Host.text(host.await(host.service.send("6, 7", body), Host.WAIT_MS)));
    }

    @Test
    public void unknownCommandGetsTheVersion() {
        Host host = new Host();
        // An unknown command gets the same answer as a version mismatch, not an error of its own.
        assertEquals("<INCORRECT_VERSION>7", host.command(Host.xml("NoSuchCommand", 0, -1)));
    }
}
