package com.welvitro.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvitro.example.ExampleApp;
import com.welvitro.example.Host;
import com.welvitro.example.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(HostRunner.class)
@Config(application = ExampleApp.class, qualifiers = "w480dp-h4000dp")
public class CustomMessageTest {
    private static final String OK = "<CUSTOM_OK>";
    private static final String CONTROL_TEXT = Payloads.CONTROL_TEXT.toString();
    private static final String VIEW = Payloads.VIEW.toString();

    private static String custom(Host host, int code, byte[] payload) {
        return Host.text(host.await(host.service.sendCustom(code, payload), Host.WAIT_MS));
    }

    @Test
    public void initRegistersProvidersForViewClasses() {
        Host host = new Host();
        int button = host.uid("button");
        String uuids = Host.xml("GetSynteticInrfUIDS", button, 2);
        String text = Host.xml("getProperty", button, 2, "str=ControlText");
        // Before any 101 message, the UUID query answers a plain boolean and the button's
        // ControlText is not "OK".
        assertTrue(host.command(uuids).endsWith("type=\"boolean\" value=\"true\" isSuccess=\"true\" /></results>"));
        assertFalse(host.command(text).contains("value=\"OK\""));

        // The unknown class name in the first record is passed over, and TextView in the same
        // record still gets the provider.
        assertEquals(OK, custom(host, 101, Payloads.init(
                Payloads.provider(Payloads.CONTROL_TEXT, "no.such.Widget", "android.widget.TextView"),
                Payloads.provider(Payloads.VIEW, "android.view.View"))));
        assertTrue(host.command(text).contains("type=\"[C\" value=\"OK\""));
        String answer = host.command(uuids);
        assertTrue(answer, answer.contains(CONTROL_TEXT) && answer.contains(VIEW));
        // A WebView is no TextView: only the provider registered for View with its subclasses applies.
        assertTrue(host.command(Host.xml("GetSynteticInrfUIDS", host.uid("web"), 2)).endsWith(">S" + VIEW));
    }

    @Test
    public void corruptProviderRecordEndsTheParse() {
        Host host = new Host();
        String uuids = Host.xml("GetSynteticInrfUIDS", host.uid("button"), 2);
        byte[] text = Payloads.provider(Payloads.CONTROL_TEXT, "android.widget.TextView");
        byte[] view = Payloads.provider(Payloads.VIEW, "android.view.View");
        assertEquals(OK, custom(host, 101, Payloads.init(text, view)));

        // A negative name length: earlier registrations are cleared, the records before it stay.
        byte[] badLength = text.clone();
        // Bytes 21 to 24 of a provider record hold its name length, little-endian.
        ByteBuffer.wrap(badLength, 21, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(-1);
        // The view record parses, then the bad length ends the parse. Only VIEW remains; the text
        // registration from the previous message is gone.
        assertEquals(OK, custom(host, 101, Payloads.init(view, badLength)));
        assertTrue(host.command(uuids).endsWith(">S" + VIEW));

        // A record cut short before its enabled byte.
        assertEquals(OK, custom(host, 101, Payloads.init(text, Arrays.copyOf(view, view.length - 1))));
        assertTrue(host.command(uuids).endsWith(">S" + CONTROL_TEXT));
    }

    @Test
    public void webOptionsTakeTheRewriteRules() {
        Host host = new Host();
        // Layout: a short of 1, a rule count of 2, then per rule a short type and two strings.
        // Each string is an int count of chars followed by UTF-16LE bytes, e.g. "row" is 3 then 6
        // bytes.
        ByteBuffer rules = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 1).putInt(2);
        String[][] list = {{"item*", "row"}, {"id_{\\z}", "n$1"}};
        for (int i = 0; i < list.length; i++) {
            // The first rule takes the normal type, the second the type after it.
            rules.putShort((short) (RuleType.normal.ordinal() + i));
            for (String s : list[i]) {
                rules.putInt(s.length()).put(s.getBytes(StandardCharsets.UTF_16LE));
            }
        }
        // Only the written bytes are sent; the whole array would add trailing zeros to the
        // payload.
        assertEquals(OK, custom(host, 102, Arrays.copyOf(rules.array(), rules.position())));
        assertTrue(WebOptions.isEnabled());
        assertEquals("row", WebOptions.match("item7").value);
        // The part matched by the second rule is put in for $1: "id_12" gives "n12".
        assertEquals("n12", WebOptions.match("id_12").value);
        assertFalse(WebOptions.match("other").matched);
    }

    @Test
    public void propertiesSwitchWebViewAccessAndTrace() {
        Host host = new Host();
        // Switching on and then off shows that both flags follow the message, not just stay set.
        for (boolean on : new boolean[] {true, false}) {
            ByteStream out = new ByteStream();
            // Three properties. The one named "Unknown" with a string value is passed over without
            // failing the message.
            out.writeInt(3);
            out.writeString("{6F8262CE-7343-484E-81B4-8F04EA5533B0}");
            out.writeObject(new Variant(on));
            out.writeString("Unknown");
            out.writeObject(new Variant("x"));
            out.writeString("{D5E26CC4-D44E-4840-8E98-2A89D9AA12C6}");
            out.writeObject(new Variant(on));
            assertEquals(OK, custom(host, 121, out.toByteArray()));
            assertEquals(on, WebViewBridge.needsFileAccess());
            assertEquals(on, TraceLog.isDebugEnabled());
        }
    }

    @Test
    public void closeSetsThePendingIdWithoutAnswer() {
        Host host = new Host();
        // An empty 111 payload gets no answer within 500 ms; its message id becomes the pending
        // id.
        int id = host.service.sendCustom(111, new byte[0]);
        assertNull(host.await(id, 500));
        assertEquals(id, TestHub.pendingDelay);
    }
}
