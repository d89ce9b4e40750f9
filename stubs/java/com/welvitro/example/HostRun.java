// The start: under Robolectric, runs the example app and activity with the agent inside, lets the agent bind the
// stand-in controller service, then plays a script line by line and prints each line and the answer that came back.
// Run: mvn -q test -Dtest=HostRun -Dscript=FILE
// Lines: an XML command; "custom CODE BASE64-PAYLOAD"; "tap TAG"; "touch X Y" (a tap at that screen point); "keys TEXT";
// "wait MS" (the app runs on for a while); empty lines and "#" comments are skipped.
// In a line, {TAG} stands for the agent's object id of the activity's view with that tag, and {window:N} for that of
// the N-th window's root view (0 the activity's, 1 a dialog's), as GetChilds would list them; {uid:N} for the N-th
// objectUid (from 0) in the answer before.
package com.welvitro.example;

import android.view.View;

import com.welvitro.testing.InputInjector;
import com.welvitro.testing.ObjectCacheHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class, qualifiers = "w480dp-h4000dp",
        shadows = {HtmlUnitWebView.class, HtmlUnitWebView.Result.class, HtmlUnitWebView.PromptResult.class})
public class HostRun {
    private static final byte[] REC = "<rec>".getBytes(StandardCharsets.UTF_16LE);

    @Test
    public void run() throws Exception {
        Host host = new Host();
        System.out.println("agent bound: " + host.service.isBound());
        String last = "";
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "stubs/example.script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            line = ids(host, line, last);
            System.out.println("> " + line);
            if (line.startsWith("tap ")) {
                host.tap(line.substring(4).trim());
                System.out.println("(tapped)");
            } else if (line.startsWith("touch ")) {
                String[] point = line.split("\\s+");
                host.touch(Float.parseFloat(point[1]), Float.parseFloat(point[2]), 0);
                System.out.println("(touched)");
            } else if (line.startsWith("wait ")) {
                Host.waitFor(Long.parseLong(line.substring(5).trim()), () -> false);
                System.out.println("(waited)");
            } else if (line.startsWith("keys ")) {
                host.keys(line.substring(5));
                System.out.println("(typed)");
            } else if (line.startsWith("custom ")) {
                String[] parts = line.split("\\s+");
                byte[] payload = parts.length > 2 ? Base64.getDecoder().decode(parts[2]) : new byte[0];
                last = print(host.await(host.service.sendCustom(Integer.parseInt(parts[1]), payload), Host.WAIT_MS));
            } else {
                last = print(host.await(host.service.sendCommand(line), Host.WAIT_MS));
            }
        }
    }

    private static String ids(Host host, String line, String last) {
        Matcher ref = Pattern.compile("\\{(window:|uid:)?(\\w+)\\}").matcher(line);
        StringBuffer out = new StringBuffer();
        while (ref.find()) {
            String id;
            if ("uid:".equals(ref.group(1))) {
                Matcher uid = Pattern.compile("objectUid=\"(-?\\d+)\"").matcher(last);
                for (int i = 0; i <= Integer.parseInt(ref.group(2)) && uid.find(); i++) {
                }
                id = uid.hitEnd() ? "-1" : uid.group(1);
            } else {
                View[] windows = InputInjector.findViews();
                int n = ref.group(1) != null ? Integer.parseInt(ref.group(2)) : -1;
                View view = ref.group(1) == null ? host.view(ref.group(2)) : n < windows.length ? windows[n] : null;
                id = String.valueOf(view == null ? -1 : ObjectCacheHolder.getCache().retain(view));
            }
            ref.appendReplacement(out, id);
        }
        return ref.appendTail(out).toString();
    }

    /** Prints the answer and hands back its text. */
    private static String print(byte[] answer) {
        if (answer == null) {
            System.out.println("(no answer)");
            return "";
        } else if (answer.length >= REC.length && new String(answer, 0, REC.length, StandardCharsets.UTF_16LE).equals("<rec>")) {
            System.out.println("recorded " + answer.length + " bytes: " + Host.readable(answer));
            return "";
        }
        System.out.println(Host.text(answer));
        return Host.text(answer);
    }
}
