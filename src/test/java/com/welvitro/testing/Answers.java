package com.welvitro.testing;

import static org.junit.Assert.assertEquals;

import com.welvitro.example.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the command tests share: the answers' entries and the provider message. */
final class Answers {
    /**
     * Attributes must come in exactly this order, and the tag must be self-closing. The order
     * number is skipped, group 1 is the type, group 2 the value and group 3 the success flag.
     */
    private static final Pattern RES = Pattern.compile("<res order=\"\\d+\" type=\"([^\"]*)\" value=\"([^\"]*)\" isSuccess=\"(true|false)\" />");

    private Answers() {
    }

    /** The answer's entries, each as "type=value", failures as "!type=value"; a raw answer as itself. */
    static List<String> entries(String answer) {
        List<String> out = new ArrayList<>();
        Matcher m = RES.matcher(answer);
        while (m.find()) {
            // A failed entry gets a "!" prefix, so type "Exception", value "Null Pointer",
            // isSuccess "false" becomes "!Exception=Null Pointer".
            out.add((m.group(3).equals("true") ? "" : "!") + m.group(1) + "=" + m.group(2));
        }
        return out;
    }

    /** Sends the command and checks its answer is addressed to uid; answers the body after the address. */
    static String body(Host host, int uid, String xml) {
        String answer = host.command(xml);
        String head = "<OBJ_ANSWER><" + uid + ">";
        // Only a prefix no longer than the answer is compared, so a null or short answer fails
        // this assertion rather than throwing from substring.
        assertEquals(head, answer == null ? null : answer.substring(0, Math.min(head.length(), answer.length())));
        return answer.substring(head.length());
    }

    /** The entries of the answer to a command on uid. */
    static List<String> ask(Host host, int uid, int objClass, String name, String... params) {
        return entries(body(host, uid, Host.xml(name, uid, objClass, params)));
    }

    /** The value of the single entry of the answer. */
    static String one(Host host, int uid, int objClass, String name, String... params) {
        List<String> found = ask(host, uid, objClass, name, params);
        assertEquals(found.toString(), 1, found.size());
        // The value is everything after the first '=', so a value that itself contains '=' stays
        // whole.
        return found.get(0).substring(found.get(0).indexOf('=') + 1);
    }

    /** The custom 101 message that registers each view class (with its subclasses) for the provider given before it. */
    static void registerProviders(Host host, String... uuidThenClass) {
        // The arguments come in pairs, so the record count is half the argument count.
        byte[][] records = new byte[uuidThenClass.length / 2][];
        for (int i = 0; i < uuidThenClass.length; i += 2) {
            records[i / 2] = Payloads.provider(UUID.fromString(uuidThenClass[i]), uuidThenClass[i + 1]);
        }
        assertEquals("<CUSTOM_OK>", Host.text(host.await(host.service.sendCustom(101, Payloads.init(records)), Host.WAIT_MS)));
    }
}
