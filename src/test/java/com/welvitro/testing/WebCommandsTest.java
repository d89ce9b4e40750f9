package com.welvitro.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.welvitro.example.ExampleApp;
import com.welvitro.example.Host;
import com.welvitro.example.HostRunner;
import com.welvitro.example.HtmlUnitWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The web commands on the example page (objClass 3) and its controls (objClass 4). */
@RunWith(HostRunner.class)
@Config(application = ExampleApp.class, qualifiers = "w480dp-h4000dp",
        shadows = {HtmlUnitWebView.class, HtmlUnitWebView.Result.class, HtmlUnitWebView.PromptResult.class})
public class WebCommandsTest {
    // Fragments of one result element. Matching isSuccess as well tells a real boolean from a
    // failed one.
    private static final String TRUE = "type=\"boolean\" value=\"true\" isSuccess=\"true\"";
    private static final String FALSE = "type=\"boolean\" value=\"false\" isSuccess=\"true\"";
    private static final String NOT_FOUND = "type=\"MemberNotFound\"";

    // A null answer fails with the answer as the message rather than with a NullPointerException.
    static void has(String answer, String part) {
        assertTrue(answer, answer != null && answer.contains(part));
    }

    static void ends(String answer, String end) {
        assertTrue(answer, answer != null && answer.endsWith(end));
    }

    @Test
    public void getChildsListsThePageAndItsControls() {
        WebPage page = new WebPage();
        // The page itself always has id 1.
        assertTrue(page.pageNode, page.pageNode.contains("objectUid=\"1\" objectType=\"Page\""));
        String top = page.page("GetChilds");
        assertTrue(top, top.contains("objectType=\"Form\"") && top.contains("objectType=\"Link\"")
                && top.contains("objectType=\"Table\""));
        // The form is listed only once, not again under the page's other nodes.
        assertEquals("each element once", top.indexOf("objectType=\"Form\""), top.lastIndexOf("objectType=\"Form\""));
        String form = page.control("GetChilds", page.sid("#order"));
        for (String control : new String[] {"Textbox", "Checkbox", "Select", "Button"}) {
            assertTrue(form, form.contains("objectType=\"" + control + "\""));
        }
        // a cell that the page put in a box of its own, with no row around it
        page.javascript("var b=document.createElement('div');b.id='box';b.appendChild(document.createElement('td'))"
                + ".appendChild(document.createTextNode('Tip'));document.body.appendChild(b)");
        // A td outside any table row is still listed as a Cell.
        has(page.control("GetChilds", page.sid("#box")), "objectType=\"Cell\"");
    }

    @Test
    public void viewScreenRectIsOnTheWebView() {
        WebPage page = new WebPage();
        int[] rect = page.rect(page.sid("#name"));
        int[] web = page.webViewOnScreen();
        // The field lies inside the WebView on screen, below its top edge and with a positive
        // width and height.
        assertTrue(rect[0] >= web[0] && rect[1] > web[1] && rect[2] > rect[0] && rect[3] > rect[1]);
        assertTrue(rect[3] < web[1] + page.host.view("web").getHeight());
    }

    @Test
    public void getPropertyOfPageAndControl() {
        WebPage page = new WebPage();
        // The URL ends with the page's asset folder, with no file name after it.
        ends(page.page("getProperty", "java.lang.String=URL"), "file:///android_asset/");
        has(page.page("getProperty", "java.lang.String=Title"), "value=\"Order\"");
        has(page.page("getProperty", "java.lang.String=IsLoaded"), TRUE);
        // the page is enabled whatever the WebView around it says
        page.host.view("web").setEnabled(false);
        has(page.page("getProperty", "java.lang.String=Enabled"), TRUE);
        page.control("GetChilds", page.sid("#order"));
        has(page.control("getProperty", page.sid("#name"), "java.lang.String=value"), "value=\"Ann\"");
        // selectedIndex 1 is the second option of the size list.
        has(page.control("getProperty", page.sid("#size"), "java.lang.String=selectedIndex"), "value=\"1\"");
    }

    @Test
    public void invokeExpressionRunsXPathAndCss() {
        WebPage page = new WebPage();
        String ids = page.sid("#name") + "," + page.sid("#gift");
        // Matches come after "ok?" as comma-separated ids in page order. A CSS query from the form
        // finds the same two inputs.
        ends(page.page("invokeExpression", "java.lang.String=xpath", "java.lang.String=//input"), "ok?" + ids);
        ends(page.control("invokeExpression", page.sid("#order"), "java.lang.String=css", "java.lang.String=input"), "ok?" + ids);
        // No match still answers "ok?", with nothing after it. Only a bad selector gives
        // "syntax_error?".
        ends(page.page("invokeExpression", "java.lang.String=css", "java.lang.String=#nothing"), "ok?");
        ends(page.page("invokeExpression", "java.lang.String=css", "java.lang.String=input["), "syntax_error?");
    }

    @Test
    public void makeVisibleScrollsToTheControl() {
        WebPage page = new WebPage();
        has(page.page("MakeVisible", "int=1", "int=1"), TRUE);
        has(page.control("MakeVisible", page.sid("#send"), "int=2", "int=2"), TRUE);
    }

    @Test
    public void requestFocusAnswersTheSelectedState() {
        WebPage page = new WebPage();
        has(page.page("RequestFocus"), TRUE);
        int gift = page.sid("#gift");
        // For a check box, RequestFocus answers whether it is checked, so it flips once the page
        // checks it.
        has(page.control("RequestFocus", gift), FALSE);
        page.javascript("document.getElementById('gift').checked=true");
        has(page.control("RequestFocus", gift), TRUE);
    }

    @Test
    public void hitTestAnswersWhetherThePointIsOnTheControl() {
        WebPage page = new WebPage();
        int send = page.sid("#send");
        has(page.control("HitTest", send, "int=2", "int=2"), TRUE);
        // x = 2000 lies past the 480dp-wide screen, so it misses.
        has(page.control("HitTest", send, "int=2000", "int=2"), FALSE);
    }

    @Test
    public void getWebCtrlDomValueReadsPropertiesAndAttributes() {
        WebPage page = new WebPage();
        int name = page.sid("#name");
        has(page.control("GetWebCtrlDOMValueTask", name, "java.lang.String=value", "java.lang.String=prop"), "value=\"Ann\"");
        has(page.control("GetWebCtrlDOMValueTask", name, "java.lang.String=type", "java.lang.String=attr"), "value=\"text\"");
        // comp reads the computed style rather than the attribute or the property.
        ends(page.control("GetWebCtrlDOMValueTask", name, "java.lang.String=display", "java.lang.String=comp"), "inline-block");
    }

    @Test
    public void setWebCtrlDomValueMatchesAPattern() {
        WebPage page = new WebPage();
        int name = page.sid("#name");
        // The value is a pattern: "na*" matches the id "name", and "x*" matches nothing, which
        // gives MemberNotFound.
        has(page.control("SetWebCtrlDOMValueTask", name, "java.lang.String=id", "java.lang.String=attr",
                "java.lang.String=na*"), TRUE);
        has(page.control("SetWebCtrlDOMValueTask", name, "java.lang.String=id", "java.lang.String=attr",
                "java.lang.String=x*"), NOT_FOUND);
    }

    @Test
    public void getDomOptionPropReadsTheSelectOptions() {
        WebPage page = new WebPage();
        int size = page.sid("#size");
        has(page.control("GetDOMOptionPropTask", size, "int=1", "java.lang.String=text"), "value=\"Large\"");
        has(page.control("GetDOMOptionPropTask", size, "int=0", "java.lang.String=value"), "value=\"s\"");
        // The size list has two options.
        has(page.control("GetDOMOptionPropTask", size, "int=0", "java.lang.String=wSynthPopupItemCount"), "value=\"2\"");
        has(page.control("GetDOMOptionPropTask", size, "int=1", "java.lang.String=wSynthPopupItemIndex"), "value=\"1\"");
    }

    @Test
    public void getSynteticInrfUidsNamesTheControlsAccessors() {
        WebPage page = new WebPage();
        page.page("GetChilds");
        String answer = page.control("GetSynteticInrfUIDS", page.sid("#name"));
        // The accessor id is a UUID in lower-case hex.
        assertTrue(answer, answer.matches(".*value=\"[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}\".*"));
    }

    @Test
    public void getDefaultNameMappingInfoNamesPageAndControl() {
        WebPage page = new WebPage();
        ends(page.page("getDefaultNameMappingInfo", "java.lang.String=All"), "Page_AndroidAsset URL ObjectType");
        int name = page.sid("#name");
        ends(page.control("getDefaultNameMappingInfo", name, "java.lang.String=All"), "Textbox_name ObjectType");
        has(page.control("getDefaultNameMappingInfo", name, "java.lang.String=DefaultPropertiesCount"), "value=\"1\"");
        // an image without id or name is named after its file, without the query
        page.javascript("var i=document.createElement('img');i.src='logo.png?v=2';document.body.appendChild(i)");
        // "logo.png?v=2" drops its query and joins name and extension: Image_logoPng.
        ends(page.control("getDefaultNameMappingInfo", page.sid("img"), "java.lang.String=DefaultName"), "Image_logoPng");
        // on a Turkish device a lower-case name with an i keeps its key
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(HtmlTagTypes.DIV_TOKEN, HtmlTagTypes.getTagId("div"));
            page.javascript("var r=document.createElement('input');r.type='radio';r.id='tea';"
                    + "document.getElementById('order').appendChild(r)");
            ends(page.control("getDefaultNameMappingInfo", page.sid("#tea"), "java.lang.String=DefaultName"), "RadioButton_tea");
        } finally {
            // Restore the default locale, so that later tests do not run in Turkish.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void getWebViewPagePictureCapturesAndSlices() {
        WebPage page = new WebPage();
        String size = page.page("GetWebViewPagePictureTask", "java.lang.String=capture");
        // The capture answers a width of 480, matching the screen, then the height and two more
        // numbers.
        assertTrue(size, size.matches(".*S480 \\d+ 1 1092"));
        has(page.page("GetWebViewPagePictureTask", "java.lang.String=get", "int=0"), "SiVBORw0KGgo");
        // the main thread, right after it hands the command over, is busy past the capture's ten-second wait
        int busy = page.host.service.sendCommand(Host.xml("GetWebViewPagePictureTask", 1, 3, "int=" + page.webView,
                "java.lang.String=capture"));
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                // One second longer than the ten-second wait of the capture.
                Thread.sleep(11000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // The capture gives up and answers an Exception in place of a size.
        has(Host.text(page.host.await(busy, WebPage.WAIT_MS)), "type=\"Exception\"");
    }
}
