package com.welvitro.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvitro.example.ExampleApp;
import com.welvitro.example.Host;
import com.welvitro.example.HostRunner;
import com.welvitro.example.RealTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Recording through mode_manage: the user's actions on the example activity, read back from the recorded answer. */
@RunWith(HostRunner.class)
@Config(application = ExampleApp.class, qualifiers = "w480dp-h4000dp", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class RecordingTest {
    // The exact answer mode_manage must give to START and RESUME.
    private static final String TRUE = "<OBJ_ANSWER><0><results><res order=\"0\" type=\"boolean\" value=\"true\" isSuccess=\"true\" /></results>";

    /** mode_manage: 0 START (with the blob), 1 PAUSE, 2 RESUME, 3 STOP. */
    static String control(int command, String... more) {
        // The command number always goes first, as an int, ahead of any further parameters.
        String[] params = new String[1 + more.length];
        params[0] = "int=" + command;
        System.arraycopy(more, 0, params, 1, more.length);
        return Host.xml("mode_manage", 0, 1, params);
    }

    static Host start() {
        return start(new Host());
    }

    static Host start(Host host) {
        assertEquals(TRUE, host.command(control(0, "string=" + Payloads.rootOnly())));
        return host;
    }

    /** Sends PAUSE or STOP, whose only answer must be the recording, and answers its records. */
    static List<String> end(Host host, int command) {
        int id = host.service.sendCommand(control(command));
        host.await(id, Host.WAIT_MS);
        // a text answer coming under the same id would take the recording's place
        Host.waitFor(300, () -> false);
        byte[] answer = host.service.answer(id);
        assertTrue(Host.text(answer), Host.text(answer).startsWith("<rec>"));
        return records(answer);
    }

    /** The records in a recording, each as "Widget.Name(arg,arg)", the widget being the last node of its path. */
    static List<String> records(byte[] data) {
        List<String> out = new ArrayList<>();
        ByteBuffer b = ByteBuffer.wrap(data);
        String node = "";
        // The bound keeps the look-ahead up to i + 7 inside the data. A path node sets the widget
        // name used by every record after it until the next node.
        for (int i = 0; i + 9 < data.length; i++) {
            if (data[i] == 7 && data[i + 1] == 17 && data[i + 6] == 7 && data[i + 7] == 20) {
                node = param(b.position(i + 6));
            } else if (data[i] == 7 && (data[i + 1] == 18 || data[i + 1] == 19) && data[i + 2] == 7 && data[i + 3] == 20) {
                StringBuilder r = new StringBuilder(node).append('.').append(param(b.position(i + 2))).append('(');
                // ByteBuffer reads big-endian by default. Only the string chars are UTF-16LE.
                for (int n = b.getInt(), k = 0; k < n; k++) {
                    r.append(k > 0 ? "," : "").append(param(b));
                }
                out.add(r.append(')').toString());
            }
        }
        return out;
    }

    private static String param(ByteBuffer b) {
        // Each parameter is one skipped byte, then a type byte, then its value.
        b.get();
        switch (b.get()) {
            case 20:
                // The count is in chars, so "Tea" is a count of 3 and 6 bytes.
                byte[] chars = new byte[b.getInt() * 2];
                b.get(chars);
                return new String(chars, StandardCharsets.UTF_16LE);
            case 23:
                return String.valueOf(b.get() != 0);
            case 24:
                return String.valueOf(b.getFloat());
            case 25:
                // Three ints, shown as a date like "2024 5 3". The two-int case below gives a time
                // like "0 30".
                return b.getInt() + " " + b.getInt() + " " + b.getInt();
            case 32:
                return b.getInt() + " " + b.getInt();
            default:
                return String.valueOf(b.getInt());
        }
    }

    @Test
    public void pauseSendsTheFirstPartAndResumeStartsTheNext() {
        Host host = start();
        host.tap("button");
        // PAUSE answers with the part recorded so far.
        assertEquals(Arrays.asList("Button.TouchButton()"), end(host, 1));
        host.tap("panel");
        // The tap on the panel falls between PAUSE and RESUME, so it is in neither part.
        assertEquals(TRUE, host.command(control(2)));
        host.tap("check");
        assertEquals(Arrays.asList("CheckBox.CheckButton(1)"), end(host, 3));
    }

    @Test
    public void activityPauseSendsTheRecordingUnder99999() {
        Host host = start();
        host.tap("switch");
        // With no command to answer, the recording arrives under the fixed id 99999.
        host.controller.pause();
        assertEquals(Arrays.asList("Switch.wState(1)"), records(host.await(99999, Host.WAIT_MS)));
    }

    @Test
    public void clicksAndLongClicks() {
        Host host = start();
        host.tap("button");
        host.tap("panel");
        host.press("button", 0.5f, 0.5f, 1000);
        // the app opens two windows at once: each is hooked, so the clicks in both are recorded
        for (String tag : new String[] {"first", "second"}) {
            Dialog dialog = new Dialog(host.activity);
            Button button = new Button(host.activity);
            button.setTag(tag);
            dialog.setContentView(button);
            dialog.show();
        }
        // Gives the new windows time to be hooked before they are tapped.
        Host.waitFor(500, () -> false);
        host.tap("first");
        host.tap("second");
        assertEquals(Arrays.asList("Button.TouchButton()", "TextView.Touch()", "Button.LongTouch()", "Button.TouchButton()",
                "Button.TouchButton()"), end(host, 3));
    }

    @Test
    public void typedTextIsOneSetTextUntilAnotherAction() {
        Host host = start();
        host.tap("edit");
        host.keys("Bob");
        host.tap("check");
        host.keys("X");
        host.tap("edit");
        host.keys("!");
        // The field starts as "Ann". "X" still goes to the focused field, and the tap on the field
        // is no record of its own, so "X!" ends in one SetText with the whole text.
        assertEquals(Arrays.asList("EditText.SetText(AnnBob)", "CheckBox.CheckButton(1)", "EditText.SetText(AnnBobX!)"),
                end(host, 3));
    }

    @Test
    public void checkBoxSwitchRadioGroupAndCheckableMenuItem() {
        Host host = new Host();
        // a divider among the radio buttons
        ((RadioGroup) host.view("radio")).addView(new View(host.activity));
        start(host);
        host.tap("check");
        host.tap("switch");
        host.tap("radioLarge");
        host.tap("check");
        host.menuKey();
        host.tap("Night");
        // the panel's list records its own item too: the action bar is a Toolbar here, which ListItemHandler never pairs
        assertEquals(Arrays.asList("CheckBox.CheckButton(1)", "Switch.wState(1)", "RadioGroup.TouchItem(Large)",
                "CheckBox.CheckButton(0)", "ListView.TouchItem(1)", "View.CheckItem(Night mode,true)"), end(host, 3));
    }

    @Test
    public void listGridExpandableAndSpinnerItems() {
        Host host = new Host();
        // a header row above the groups
        TextView header = new TextView(host.activity);
        header.setText("Today");
        ((ExpandableListView) host.view("expand")).addHeaderView(header);
        start(host);
        host.tap("list:1");
        host.tap("grid:1");
        host.tap("expand:1");
        host.tap("expand:2");
        host.tap("expand:1");
        host.tap("spinner");
        host.tap("Soup");
        assertEquals(Arrays.asList("ListView.TouchItem(Cake)", "GridView.TouchCell(0,1)", "ExpandableListView.Expand(Drinks)",
                "ExpandableListView.TouchItem(Drinks,Tea)", "ExpandableListView.Collapse(Drinks)", "Spinner.TouchItem(Soup)"),
                end(host, 3));
    }

    @Test
    public void seekBarAndPickers() {
        Host host = new Host();
        ((TimePicker) host.view("time")).setHour(9);
        ((TimePicker) host.view("time")).setMinute(30);
        start(host);
        host.tap("seek");
        host.press("number", 0.5f, 0.85f, 0);
        host.press("time:0:1", 0.5f, 0.05f, 0);
        host.tap("date");
        assertEquals(Arrays.asList("SeekBar.wPosition(50)", "NumberPicker.wValue(2)", "TimePicker.wTime(0 30)",
                "DatePicker.wDate(2024 5 3)"), end(host, 3));
    }

    @Test
    public void optionsMenuItemTabAndSearch() {
        Host host = start();
        // action bar tabs, one labelled with styled text
        ActionBar bar = host.activity.getActionBar();
        ActionBar.TabListener none = new ActionBar.TabListener() {
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            }

            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }

            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }
        };
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        bar.addTab(bar.newTab().setText("Hot").setTabListener(none));
        bar.addTab(bar.newTab().setText(new SpannableString("Iced")).setTabListener(none));
        Host.waitFor(300, () -> false);
        host.tap("Iced");
        host.menuKey();
        host.tap("Refresh");
        host.tap("tabs:0:0:1");
        host.tap("search:0:1");
        host.keys("tea\n");
        assertEquals(Arrays.asList("View.TouchNavItem(Iced)", "ListView.TouchItem(0)", "View.TouchItem(Refresh)",
                "TabHost.TouchTab(Basket)", "SearchView.Submit(tea)"), end(host, 3));
    }

    // The filters: related records reach the writer merged.

    private static final UUID ID = UUID.randomUUID();

    // Every step gets the same uuid. Only name, type, index and args differ between paths built
    // here.
    static PathStep node(String name, NodeType type, int index, Object... args) {
        PathStep s = new PathStep();
        s.name = name;
        s.nodeType = type;
        s.index = index;
        s.args = args;
        s.uuid = ID;
        return s;
    }

    static PathStep step(String name, Object... args) {
        return node(name, NodeType.NT_VIEW, 0, args);
    }

    /** A record (name, args, tag) at the end of a path. */
    static ElementPath at(String name, Object[] args, Object tag, PathStep... path) {
        ActionRecord record = new ActionRecord() {
            public boolean isHidden() {
                return false;
            }

            public ProcessNode toNode() {
                return null;
            }
        };
        record.event = new EventRecord(name, args, false);
        record.event.tag = tag;
        return new ElementPath(0, path, record);
    }

    /** What reaches the writer when the records are dispatched one by one and recording then stops. */
    static List<String> written(ElementPath... records) {
        List<String> out = new ArrayList<>();
        // Null args print as the bare name, while an empty array prints "[]", as
        // "SearchView.Close[]" shows.
        EventHandlerChain chain = new EventHandlerChain(p -> out.add(p.lastStep().name + "." + p.event.name
                + (p.event.args == null ? "" : Arrays.toString(p.event.args))));
        for (ElementPath record : records) {
            chain.dispatchEvent(record);
        }
        // Records still held for merging reach the writer only here.
        chain.flushEvents();
        return out;
    }

    @Test
    public void textAndZoomRepeatsMerge() {
        PathStep[] edit = {step("Layout"), step("EditText", "name")};
        PathStep[] zoom = {step("Layout"), step("ZoomControls")};
        // Three SetTexts on one field become the last text. A field with another id stays apart.
        // Repeated ZoomIns become one with their count, 3.
        assertEquals(Arrays.asList("EditText.SetText[ABC]", "EditText.SetText[x]", "ZoomControls.ZoomIn[3]",
                "ZoomControls.ZoomOut", "Button.Touch"), written(
                at("SetText", new Object[] {"A"}, null, edit),
                at("SetText", new Object[] {"AB"}, null, edit),
                at("SetText", new Object[] {"ABC"}, null, edit),
                at("SetText", new Object[] {"x"}, null, step("Layout"), step("EditText", "other")),
                at("ZoomIn", null, null, zoom),
                at("ZoomIn", null, null, zoom),
                at("ZoomIn", null, null, zoom),
                at("ZoomOut", null, null, zoom),
                at("Touch", null, null, step("Button"))));
    }

    @Test
    public void sliderMovesAndSearchFlowMerge() {
        PathStep page = node("Page", NodeType.NT_PAGE, 0);
        PathStep search = step("SearchView", "query");
        PathStep text = step("AutoCompleteTextView", "search_src_text");
        // change and value on the same slider index merge into the last value. Index 7 is another
        // slider. The search touch, typing and Submit merge into Submit, and the close button
        // becomes Close with no args.
        assertEquals(Arrays.asList("Slider.value[30]", "Slider.value[5]", "SearchView.Submit[tea]", "SearchView.Close[]",
                "Button.Touch"), written(
                at("change", new Object[] {10}, null, page, node("Slider", NodeType.NT_WEBCTRL, 4)),
                at("value", new Object[] {20}, null, page, node("Slider", NodeType.NT_WEBCTRL, 4)),
                at("value", new Object[] {30}, null, page, node("Slider", NodeType.NT_WEBCTRL, 4)),
                at("value", new Object[] {5}, null, page, node("Slider", NodeType.NT_WEBCTRL, 7)),
                at("Touch", null, null, search, step("ImageView", "search_button")),
                at("SetText", new Object[] {"te"}, null, search, text),
                at("SetText", new Object[] {"tea"}, null, search, text),
                at("Submit", new Object[] {"tea"}, null, search),
                at("Touch", null, null, search, step("ImageView", "search_close_btn")),
                at("Touch", null, null, step("Button"))));
    }

    @Test
    public void listItemThenActionBarItemKeepsTheActionBarOne() {
        Object item = new Object();
        // The list item carrying the same tag as the next action bar item is dropped in favour of
        // it. The untagged list item stays.
        assertEquals(Arrays.asList("ActionBar.TouchItem[Refresh]", "ListView.TouchItem[Tea]", "ActionBar.TouchItem[Refresh]"),
                written(at("TouchItem", new Object[] {0}, item, step("ListView")),
                        at("TouchItem", new Object[] {"Refresh"}, item, step("Layout"), step("ActionBar")),
                        at("TouchItem", new Object[] {"Tea"}, null, step("ListView")),
                        at("TouchItem", new Object[] {"Refresh"}, item, step("Layout"), step("ActionBar"))));
    }
}
