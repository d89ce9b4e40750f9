// The start: under Robolectric, runs the example app and activity with the agent inside, lets the agent bind the
// stand-in controller service, then plays a script line by line and prints each line and the answer that came back.
// Run: mvn -q test -Dtest=HostRun -Dscript=FILE
// Lines: an XML command; "custom CODE BASE64-PAYLOAD"; "tap TAG"; "keys TEXT"; empty lines and "#" comments are skipped.
package com.welvitro.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class, qualifiers = "w480dp-h4000dp", shadows = {HtmlUnitWebView.class, HtmlUnitWebView.Result.class, HtmlUnitWebView.PromptResult.class})
public class HostRun {
    private static final byte[] REC = "<rec>".getBytes(StandardCharsets.UTF_16LE);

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
            if (line.startsWith("tap ")) {
                host.tap(line.substring(4).trim());
                System.out.println("(tapped)");
            } else if (line.startsWith("keys ")) {
                host.keys(line.substring(5));
                System.out.println("(typed)");
            } else if (line.startsWith("custom ")) {
                String[] parts = line.split("\\s+");
                byte[] payload = parts.length > 2 ? Base64.getDecoder().decode(parts[2]) : new byte[0];
                print(host.await(host.service.sendCustom(Integer.parseInt(parts[1]), payload), Host.WAIT_MS));
            } else {
                print(host.await(host.service.sendCommand(line), Host.WAIT_MS));
            }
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
