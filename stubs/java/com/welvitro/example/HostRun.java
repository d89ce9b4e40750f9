// The start: under Robolectric, runs the example app and activity with the agent inside, lets the agent bind the
// stand-in controller service, then plays a script line by line and prints each line and the answer that came back.
// Run: mvn -q test -Dtest=HostRun -Dscript=FILE
// Lines: an XML command; "custom CODE BASE64-PAYLOAD"; "tap TAG [FX FY]" (at the centre, or at fractions of the
// view's width and height); "press TAG [FX FY]" (held 1 s); "menu" (the menu key); "keys TEXT" (\n types Enter);
// "pause" (the activity pauses; prints what came under 99999), "resume"; "touch X Y" (a tap at that screen point);
// "wait MS" (the app runs on for a while); empty lines and "#" comments are skipped. Each answer is waited for up to
// 20 s, then "(no answer)" is printed.
// In an XML command, {TAG} stands for the object id of the example activity's view with that tag, {window:N} for that
// of the N-th window's root view (0 the activity's, 1 a dialog's), $N for the N-th objectUid="..." and $vN for the
// N-th numeric result value="..." of the last answer that held one.
package com.welvitro.example;

import android.view.View;

import com.welvitro.testing.InputInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class, qualifiers = "w480dp-h4000dp", shadows = {RealTabHost.class, RealTabHost.Spec.class,
        HtmlUnitWebView.class, HtmlUnitWebView.Result.class, HtmlUnitWebView.PromptResult.class})
public class HostRun {
    /** How long each line waits for its answer: longer than the agent's own page-script timeout (5 s), so that an
     *  answer the agent gives only after that timeout (a page held by an open JS dialog) still comes in under its line. */
    private static final long ANSWER_MS = 20000;
    private static final byte[] REC = "<rec>".getBytes(StandardCharsets.UTF_16LE);
    private static final Pattern ID = Pattern.compile("objectUid=\"(-?\\d+)\"");
    private static final Pattern VALUE = Pattern.compile("<res [^>]*value=\"(-?\\d+)\"");
    private final List<String> ids = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    @Test
    public void run() throws Exception {
        Host host = new Host();
        System.out.println("agent bound: " + host.service.isBound());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "stubs/example.script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("tap ") || line.startsWith("press ")) {
                String[] parts = line.split("\\s+");
                boolean at = parts.length > 3;
                host.press(parts[1], at ? Float.parseFloat(parts[2]) : 0.5f, at ? Float.parseFloat(parts[3]) : 0.5f,
                        parts[0].equals("tap") ? 0 : 1000);
                System.out.println(parts[0].equals("tap") ? "(tapped)" : "(pressed)");
            } else if (line.equals("pause")) {
                host.controller.pause();
                print(host.await(99999, ANSWER_MS));
            } else if (line.equals("resume")) {
                host.controller.resume();
                System.out.println("(resumed)");
            } else if (line.startsWith("touch ")) {
                String[] point = line.split("\\s+");
                host.touch(Float.parseFloat(point[1]), Float.parseFloat(point[2]), 0);
                System.out.println("(touched)");
            } else if (line.startsWith("wait ")) {
                Host.waitFor(Long.parseLong(line.substring(5).trim()), () -> false);
                System.out.println("(waited)");
            } else if (line.equals("menu")) {
                host.menuKey();
                System.out.println("(menu key)");
            } else if (line.startsWith("keys ")) {
                host.keys(line.substring(5).replace("\\n", "\n"));
                System.out.println("(typed)");
            } else if (line.startsWith("custom ")) {
                String[] parts = line.split("\\s+");
                byte[] payload = parts.length > 2 ? Base64.getDecoder().decode(parts[2]) : new byte[0];
                print(host.await(host.service.sendCustom(Integer.parseInt(parts[1]), payload), ANSWER_MS));
            } else {
                Matcher tag = Pattern.compile("\\{(window:)?(\\w+)\\}").matcher(fill(fill(line, "$v", values), "$", ids));
                StringBuffer xml = new StringBuffer();
                while (tag.find()) {
                    View[] windows = InputInjector.findViews();
                    int n = tag.group(1) == null ? -1 : Integer.parseInt(tag.group(2));
                    View view = n < 0 ? host.view(tag.group(2)) : n < windows.length ? windows[n] : null;
                    tag.appendReplacement(xml, String.valueOf(view == null ? -1 : host.uid(view)));
                }
                line = tag.appendTail(xml).toString();
                byte[] answer = host.await(host.service.sendCommand(line), ANSWER_MS);
                print(answer);
                String text = answer == null ? "" : Host.text(answer);
                keep(ID.matcher(text), ids);
                keep(VALUE.matcher(text), values);
            }
        }
    }

    private static String fill(String line, String mark, List<String> found) {
        for (int i = found.size(); i > 0; i--) {
            line = line.replace(mark + i, found.get(i - 1));
        }
        return line;
    }

    private static void keep(Matcher m, List<String> found) {
        List<String> numbers = new ArrayList<>();
        while (m.find()) {
            numbers.add(m.group(1));
        }
        if (!numbers.isEmpty()) {
            found.clear();
            found.addAll(numbers);
        }
    }

    private static void print(byte[] answer) {
        if (answer == null) {
            System.out.println("(no answer)");
        } else if (answer.length >= REC.length && new String(answer, 0, REC.length, StandardCharsets.UTF_16LE).equals("<rec>")) {
            System.out.println("recorded " + answer.length + " bytes: " + Host.readable(answer));
        } else {
            System.out.println(Host.text(answer));
        }
    }
}
