package com.welvitro.testing;

import static com.welvitro.testing.WebCommandsTest.ends;
import static com.welvitro.testing.WebCommandsTest.has;

import com.welvitro.example.ExampleApp;
import com.welvitro.example.HostRunner;
import com.welvitro.example.HtmlUnitWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The bridge's and the page script's error paths. */
@RunWith(HostRunner.class)
@Config(application = ExampleApp.class, qualifiers = "w480dp-h4000dp",
        shadows = {HtmlUnitWebView.class, HtmlUnitWebView.Result.class, HtmlUnitWebView.PromptResult.class})
public class WebErrorsTest {
    private static final String EXCEPTION = "type=\"Exception\"";
    private static final String NOT_FOUND = "type=\"MemberNotFound\"";
    // No isSuccess here, so a false matches whatever follows it.
    private static final String FALSE = "type=\"boolean\" value=\"false\"";

    @Test
    public void unknownIdsAndViews() {
        WebPage page = new WebPage();
        // An id that the bridge never gave out.
        int unknown = 999999;
        // An unknown web control gets an all-zero rectangle, not an error.
        ends(page.control("GetViewScreenRect", unknown), "S0 0 0 0");
        has(page.control("getProperty", unknown, "java.lang.String=value"), EXCEPTION);
        has(page.control("GetWebCtrlDOMValueTask", unknown, "java.lang.String=id", "java.lang.String=attr"), NOT_FOUND);
        // HitTest and MakeVisible answer false for an unknown id, not an Exception.
        has(page.control("HitTest", unknown, "int=1", "int=1"), FALSE);
        has(page.control("MakeVisible", unknown, "int=1", "int=1"), FALSE);
        has(page.control("GetSynteticInrfUIDS", unknown), EXCEPTION);
        has(page.control("GetDOMOptionPropTask", unknown, "int=0", "java.lang.String=text"), EXCEPTION);
        has(page.control("GetDOMOptionPropTask", unknown, "int=0", "java.lang.String=wSynthPopupItemCount"), EXCEPTION);
        // The answer ends with the id and has no "ok?" result.
        ends(page.control("invokeExpression", unknown, "java.lang.String=css", "java.lang.String=input"),
                "<" + unknown + ">");
        // With these two extra ints, the same command on a known control answers an Exception.
        has(page.command("GetViewScreenRect", page.sid("#name"), 4, "int=12345", "int=0"), EXCEPTION);
        // no dialog is open
        has(page.command("get_JSProperty", page.webView, 5, "java.lang.String=Synth_Message"), EXCEPTION);
        has(page.command("getJSDefaultNameMappingInfo", page.webView, 6, "java.lang.String=DefaultName"), EXCEPTION);
        // After all these errors the page still answers normally.
        ends(page.page("getProperty", "java.lang.String=Title"), "value=\"Order\" isSuccess=\"true\" /></results>");
    }

    @Test
    public void missingMembersAndBadExpressions() {
        WebPage page = new WebPage();
        int name = page.sid("#name");
        has(page.control("GetWebCtrlDOMValueTask", name, "java.lang.String=nope", "java.lang.String=attr"), NOT_FOUND);
        has(page.control("GetWebCtrlDOMValueTask", name, "java.lang.String=nope", "java.lang.String=prop"), NOT_FOUND);
        has(page.control("SetWebCtrlDOMValueTask", name, "java.lang.String=nope", "java.lang.String=attr",
                "java.lang.String=*"), NOT_FOUND);
        has(page.control("GetDOMOptionPropTask", page.sid("#size"), "int=5", "java.lang.String=text"), NOT_FOUND);
        // An index given as a string rather than an int is an Exception.
        has(page.page("getDefaultNameMappingInfo", "java.lang.String=DefaultProperty", "java.lang.String=5"), EXCEPTION);
        ends(page.page("invokeExpression", "java.lang.String=xpath", "java.lang.String=//input["), "syntax_error?");
        ends(page.page("invokeExpression", "java.lang.String=css", "java.lang.String=input["), "syntax_error?");
        // An unknown pseudo-class is a syntax error, even when the query runs from a control.
        ends(page.control("invokeExpression", page.sid("#order"), "java.lang.String=css", "java.lang.String=:bad("),
                "syntax_error?");
    }
}
