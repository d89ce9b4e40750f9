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

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.UUID;

@RunWith(HostRunner.class)
@Config(application = ExampleApp.class, qualifiers = "w480dp-h4000dp")
public class NameMappingTest {
    private static final String[] NONE = {};
    private static final UUID OK_BUTTON = UUID.fromString("11111111-2222-3333-4444-555555555555");
    private static final String TRUE = "<results><res order=\"0\" type=\"boolean\" value=\"true\" isSuccess=\"true\" /></results>";
    private static final String FALSE = "<results><res order=\"0\" type=\"boolean\" value=\"false\" isSuccess=\"true\" /></results>";

    /** A host whose TextViews have the ControlText provider, as the controller's CUSTOM 101 sets it. */
    private static Host host() {
        Host host = new Host();
        host.await(host.service.sendCustom(101, Payloads.init(Payloads.provider(Payloads.CONTROL_TEXT,
                "android.widget.TextView"))), Host.WAIT_MS);
        return host;
    }

    private static String start(Host host, String blob) {
        // i4=0 starts a session from the Base64 blob; the answer ends in boolean true only when a
        // session started.
        return host.command(Host.xml("mode_manage", 0, -1, "i4=0", "str=" + blob));
    }

    /** Starts a session with the blob, taps the views and answers what STOP delivers. */
    private static Payloads.Recording record(Host host, String blob, String... tags) throws VariantException {
        assertTrue(start(host, blob).endsWith(TRUE));
        for (String tag : tags) {
            host.tap(tag);
        }
        // i4=3 stops the session; the answer is the raw recording bytes, not XML.
        byte[] rec = host.await(host.service.sendCommand(Host.xml("mode_manage", 0, -1, "i4=3")), Host.WAIT_MS);
        return new Payloads.Recording(rec);
    }

    @Test
    public void mappedItemNamesTheRecordedView() throws Exception {
        Host host = host();
        // okButton matches a view whose displayed ControlText equals the project variable
        // ButtonText.
        byte[] okButton = Payloads.item(OK_BUTTON, "okButton", 1,
                Payloads.equality("DispValue:ControlText", "PrjVar:ButtonText"), null);
        // Variables are name/value pairs, so ButtonText is "OK" and the button matches okButton.
        Payloads.Recording rec = record(host, Payloads.session(new String[] {"Other", "x", "ButtonText", "OK"},
                new TemplateProperty[0][], Payloads.item(Payloads.ROOT, "Root", 0, null, NONE, okButton)),
                "button", "check");

        // A mapped item stores no properties of its own, hence the empty brackets.
        int at = rec.items.indexOf("okButton[]");
        assertEquals(OK_BUTTON, rec.ids.get(at));
        assertEquals(Payloads.ROOT, rec.parents.get(at));
        // The recorded tap refers to the item by its UUID bytes.
        assertTrue(Payloads.contains(rec.events, Payloads.uuidBytes(OK_BUTTON)));
        // The check box fails the expression and gets an item of its own, named from the view.
        assertTrue(rec.items.toString(), rec.items.contains("CheckBox_Gift[ViewID=NO_ID, ObjectType=CheckBox, ControlText=Gift]"));

        // An item's property that the values lack fails the match.
        NameMappingItem item = new NameMappingItem(null, null, OK_BUTTON, "okButton", 1, 0, 0, 0, false);
        item.putProperty("ControlText", new Variant("OK"));
        assertFalse(item.matchesProperties(new LinkedHashMap()));
    }

    @Test
    public void templateDecidesTheStoredProperties() throws Exception {
        Host host = host();
        // Each template row starts with an ObjectType filter; the rows list which properties a
        // matching view stores, in that order.
        TemplateProperty[][] templates = {
            {new TemplateProperty(1, 1, "ObjectType", "Button"), new TemplateProperty(0, 1, "ViewID", "")},
            {new TemplateProperty(1, 1, "ObjectType", "CheckBox"), new TemplateProperty(0, 1, "ControlText", "")},
            // filters are patterns: "!s" at the end is "not followed by s", "\n" a new line
            {new TemplateProperty(1, 1, "ObjectType", "Switch!s"), new TemplateProperty(1, 1, "ControlText", "Express\\n?")}};
        Payloads.Recording rec = record(host, Payloads.session(NONE, templates,
                Payloads.item(Payloads.ROOT, "Root", 0, null, NONE)), "check", "button", "switch");

        // Names are the object type and control text joined by "_"; stored properties follow the
        // template order.
        assertTrue(rec.items.toString(), rec.items.contains("CheckBox_Gift[ObjectType=CheckBox, ControlText=Gift]"));
        assertTrue(rec.items.toString(), rec.items.contains("Switch_Express[ObjectType=Switch, ControlText=Express]"));
        assertTrue(rec.items.contains("Button_OK[ObjectType=Button, ViewID=NO_ID]"));
        int at = rec.items.indexOf("Button_OK[ObjectType=Button, ViewID=NO_ID]");
        // The tap on the button refers to the item created for it.
        assertTrue(Payloads.contains(rec.events, Payloads.uuidBytes(rec.ids.get(at))));
    }

    @Test
    public void defaultNameInfoOfANativeView() {
        Host host = host();
        int button = host.uid("button");
        // The default name joins type and text: Button and "OK" give "Button_OK".
        assertTrue(host.command(Host.xml("getDefaultNameMappingInfo", button, 2, "str=DefaultName")).endsWith(">SButton_OK"));
        // The button has three default properties.
        assertTrue(host.command(Host.xml("getDefaultNameMappingInfo", button, 2, "str=DefaultPropertiesCount"))
                .contains("type=\"int\" value=\"3\" isSuccess=\"true\""));
        assertTrue(host.command(Host.xml("getDefaultNameMappingInfo", button, 2, "str=DefaultProperty", "i4=2"))
                .endsWith(">SControlText"));
        // Without a ControlText provider a view's default properties are its id, index and type.
        int seek = host.uid("seek");
        // Indexes count from 0: for the seek bar, index 1 is Index, the second of id, index and
        // type.
        assertTrue(host.command(Host.xml("getDefaultNameMappingInfo", seek, 2, "str=DefaultProperty", "i4=1"))
                .contains("value=\"Index\" isSuccess=\"true\""));
        // An unknown key answers a failed entry rather than throwing.
        assertTrue(host.command(Host.xml("getDefaultNameMappingInfo", seek, 2, "str=NoSuchKey"))
                .contains("isSuccess=\"false\""));
    }

    @Test
    public void startWithoutItemsOrWithABadLengthStartsNoSession() {
        Host host = new Host();
        ByteStream badLength = new ByteStream();
        badLength.writeInt(1);
        // The declared length of 1000 runs past the bytes given, so the blob does not parse.
        badLength.writeInt(1000);
        badLength.writeString("x");
        // A session with variables but no root item is refused too.
        String noRoot = Payloads.session(new String[] {"Host", "a"}, new TemplateProperty[0][], null);
        for (String blob : new String[] {Base64.getEncoder().encodeToString(badLength.toByteArray()), noRoot}) {
            assertTrue(start(host, blob).endsWith(FALSE));
            // A refused start leaves no session and no active mode; a root item alone is enough to
            // start.
            assertNull(TestHub.getCurrentSession());
            assertFalse(TestHub.isActiveMode());
        }
        String root = Payloads.session(NONE, new TemplateProperty[0][], Payloads.item(Payloads.ROOT, "Root", 0, null, NONE));
        assertTrue(start(host, root).endsWith(TRUE));
        assertTrue(TestHub.isActiveMode());
    }
}
