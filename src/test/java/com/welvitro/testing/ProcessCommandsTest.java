package com.welvitro.testing;

import static com.welvitro.testing.Answers.ask;
import static com.welvitro.testing.Answers.body;
import static com.welvitro.testing.Answers.one;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.welvitro.example.ExampleApp;
import com.welvitro.example.Host;
import com.welvitro.example.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

@RunWith(HostRunner.class)
@Config(application = ExampleApp.class, qualifiers = "w480dp-h4000dp")
public class ProcessCommandsTest {
    /**
     * The answer of a command that fails.
     */
    private static final List<String> FAILED = Arrays.asList("int=-1");

    @Test
    public void processCommandsAnswerTheAppsFacts() {
        Host host = new Host();
        // GetApplicationId is expected to answer the cache's size, read after this view is
        // retained.
        ObjectCacheHolder.getCache().retain(host.view("button"));
        assertEquals(Arrays.asList("int=" + ObjectCacheHolder.getCache().size()), ask(host, -1, -1, "GetApplicationId"));
        assertEquals("SExampleActivity", body(host, -1, Host.xml("GetCurrentActivity", 0, -1)));
        String label = host.activity.getApplicationInfo().loadLabel(host.activity.getPackageManager()).toString();
        assertEquals("S" + label, body(host, -1, Host.xml("GetApkName", 0, -1)));
        assertEquals(Arrays.asList("int=" + Process.myPid()), ask(host, -1, -1, "GetNativeProcessId"));
        // Local wall-clock time uses the raw offset only, without daylight saving. The answer may
        // differ by up to 5 s.
        long now = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        assertTrue(Math.abs(Long.parseLong(one(host, -1, -1, "GetSystemTime")) - now) < 5000);
        // Padding with spaces lets " Button " match whole type names only, not "ImageButton".
        String ctrl = " " + body(host, -1, Host.xml("getObjTypes", 0, -1, "java.lang.String=ctrl")) + " ";
        assertTrue(ctrl, ctrl.contains(" Button ") && ctrl.contains(" DatePicker ") && ctrl.contains(" WebView "));
        String web = " " + body(host, -1, Host.xml("getObjTypes", 0, -1, "java.lang.String=web")) + " ";
        assertTrue(web, web.contains(" Textbox ") && web.contains(" Table ") && !web.contains(" DatePicker "));
        // An unknown type group answers an empty body.
        assertEquals("", body(host, -1, Host.xml("getObjTypes", 0, -1, "java.lang.String=other")));
        assertEquals(Arrays.asList("boolean=true"), ask(host, -1, -1, "RestartProcess", "java.lang.String=0"));
    }

    @Test
    public void eventControlWaitsForTextToAppear() {
        Host host = new Host();
        // "*" and "?" are wildcards. "Order*" is already on screen, while "Mil?" only matches once
        // "Milk" shows.
        String shown = one(host, -1, -1, "eventControl", "java.lang.String=new", "java.lang.String=wait_control", "int=5000",
                "java.lang.String=Order*");
        String later = one(host, -1, -1, "eventControl", "java.lang.String=new", "java.lang.String=wait_control", "int=5000",
                "java.lang.String=Mil?");
        assertNotEquals("-1", shown);
        // 1 means the watched text has appeared, 0 that it has not yet.
        assertEquals("1", one(host, -1, -1, "eventControl", "java.lang.String=check", "int=" + shown));
        // two stars in a row stand for one
        String doubled = one(host, -1, -1, "eventControl", "java.lang.String=new", "java.lang.String=wait_control", "int=5000",
                "java.lang.String=Order**form");
        assertEquals("1", one(host, -1, -1, "eventControl", "java.lang.String=check", "int=" + doubled));
        assertEquals("0", one(host, -1, -1, "eventControl", "java.lang.String=check", "int=" + later));
        // a touch on the group row expands it, and the new rows' layout shows "Milk"
        assertEquals("true", one(host, host.uid("expand"), 2, "Touch", "int=0", "int=20", "int=10"));
        assertEquals("1", one(host, -1, -1, "eventControl", "java.lang.String=check", "int=" + later));
        assertEquals("1", one(host, -1, -1, "eventControl", "java.lang.String=remove", "int=" + later));
        // Once removed, the id is unknown, so both check and remove fail.
        assertEquals(FAILED, ask(host, -1, -1, "eventControl", "java.lang.String=check", "int=" + later));
        assertEquals(FAILED, ask(host, -1, -1, "eventControl", "java.lang.String=remove", "int=" + later));
        // An unknown kind, missing arguments, an unknown action or no action at all each fail with
        // -1.
        assertEquals(FAILED, ask(host, -1, -1, "eventControl", "java.lang.String=new", "java.lang.String=other", "int=5000",
                "java.lang.String=x"));
        assertEquals(FAILED, ask(host, -1, -1, "eventControl", "java.lang.String=new", "java.lang.String=wait_control"));
        assertEquals(FAILED, ask(host, -1, -1, "eventControl", "java.lang.String=bogus"));
        assertEquals(FAILED, ask(host, -1, -1, "eventControl"));
    }
}
