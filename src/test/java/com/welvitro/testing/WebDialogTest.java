package com.welvitro.testing;

import static com.welvitro.testing.WebCommandsTest.ends;
import static com.welvitro.testing.WebCommandsTest.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.welvitro.example.ExampleApp;
import com.welvitro.example.Host;
import com.welvitro.example.HostRunner;
import com.welvitro.example.HtmlUnitWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A page's alert, confirm and prompt, shown as JS dialogs (objClass 5) with their controls (objClass 6). */
@RunWith(HostRunner.class)
@Config(application = ExampleApp.class, qualifiers = "w480dp-h4000dp",
        shadows = {HtmlUnitWebView.class, HtmlUnitWebView.Result.class, HtmlUnitWebView.PromptResult.class})
public class WebDialogTest {
    // Each objectUid attribute in an answer, in the order given.
    private static final Pattern UID = Pattern.compile("objectUid=\"(\\d+)\"");

    /** Runs the script in the page and answers the open dialog's id, from the windows list. */
    private static int open(WebPage page, String script) {
        page.javascript(script);
        // The dialog must be showing before the windows are listed, or only the page's window
        // appears.
        Host.waitFor(Host.WAIT_MS, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // the root-view poller tells the dialog tracker of the new window on its own thread
        Host.waitFor(Host.WAIT_MS, () -> TestHub.getViewAccessor().getProviderHandle() != null);
        // Exactly two windows, the page's and the dialog's. The dialog comes second.
        List<Integer> windows = uids(page.command("GetChilds", 0, 1));
        assertEquals(2, windows.size());
        return windows.get(1);
    }

    private static List<Integer> uids(String answer) {
        List<Integer> uids = new ArrayList<>();
        Matcher m = UID.matcher(answer);
        while (m.find()) {
            uids.add(Integer.parseInt(m.group(1)));
        }
        return uids;
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The condition never holds, so this just waits the full 500 ms and gives the click time
        // to reach the page.
        Host.waitFor(500, () -> false);
    }

    @Test
    public void alertIsADialogWithItsMessageAndOk() {
        WebPage page = new WebPage();
        int dialog = open(page, "alert('Hello')");
        String pageChildren = page.page("GetChilds");
        // The open dialog comes first among the page's children.
        assertTrue("listed first", pageChildren.contains("<childs><child objectUid=\"" + dialog + "\" objectType=\"Alert\""));
        String children = page.command("GetChilds", dialog, 5);
        List<Integer> controls = uids(children);
        // An alert has a single control, its OK button.
        assertEquals(children, 1, controls.size());
        has(page.command("get_JSProperty", dialog, 5, "java.lang.String=Synth_Message"), "value=\"Hello\"");
        // With no property name, the answer still carries the dialog's id.
        has(page.command("get_JSProperty", dialog, 5), "<OBJ_ANSWER><" + dialog + ">");
        has(page.command("getJSDefaultNameMappingInfo", dialog, 5, "java.lang.String=DefaultName"), "value=\"Alert\"");
        // Index 99 is past the default properties and gives an Exception.
        has(page.command("getJSDefaultNameMappingInfo", dialog, 5, "java.lang.String=DefaultProperty", "int=99"),
                "type=\"Exception\"");
        has(page.command("get_JSProperty", controls.get(0), 6, "java.lang.String=ObjectIdentifier"), "value=\"OK\"");
        has(page.command("getJSDefaultNameMappingInfo", controls.get(0), 6, "java.lang.String=DefaultName"), "OK");
        press(DialogInterface.BUTTON_POSITIVE);
        // Once OK is pressed, the dialog's window is gone from the list.
        assertEquals("the page goes on", 1, uids(page.command("GetChilds", 0, 1)).size());
        // the next alert has no window until its own comes: the closed one's is forgotten
        Host.waitFor(Host.WAIT_MS, () -> TestHub.getViewAccessor().getProviderHandle() == null);
        TestHub.getViewAccess().onNavigationStarted(null, "file:///android_asset/", "Again");
        assertNull(TestHub.getViewAccessor().getProviderHandle());
    }

    @Test
    public void confirmAnswersThePagesQuestion() {
        WebPage page = new WebPage();
        int dialog = open(page, "document.title=String(confirm('Sure?'))");
        String children = page.command("GetChilds", dialog, 5);
        // A confirm has both OK and Cancel, and its second control is a Button.
        assertTrue(children, children.contains("value=\"OK\"") && children.contains("value=\"Cancel\""));
        ends(page.command("getJSDefaultNameMappingInfo", dialog, 5, "java.lang.String=DefaultName"), "Confirm");
        ends(page.command("get_JSProperty", uids(children).get(1), 6, "java.lang.String=ObjectType"), "Button");
        press(DialogInterface.BUTTON_POSITIVE);
        // Pressing OK makes confirm return true, which the page writes into its title.
        has(page.page("getProperty", "java.lang.String=Title"), "value=\"true\"");
    }

    @Test
    public void promptHasATextBoxAndHandsItsValueToThePage() {
        WebPage page = new WebPage();
        int dialog = open(page, "document.title=prompt('Name?','Ann')");
        String children = page.command("GetChilds", dialog, 5);
        assertTrue(children, children.contains("objectType=\"TextBox\""));
        ends(page.command("getJSDefaultNameMappingInfo", dialog, 5, "java.lang.String=DefaultName"), "Prompt");
        has(page.command("get_JSProperty", dialog, 5, "java.lang.String=Synth_Message"), "value=\"Name?\"");
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's text box is found in the dialog's own view tree.
        EditText field = findEditText(shown.getWindow().getDecorView());
        assertNotNull(field);
        field.setText("Bob");
        press(DialogInterface.BUTTON_POSITIVE);
        has(page.page("getProperty", "java.lang.String=Title"), "value=\"Bob\"");
    }

    // Depth-first search in child order that returns the first EditText found, or null if there is
    // none.
    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
