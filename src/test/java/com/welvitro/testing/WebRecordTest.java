package com.welvitro.testing;

import static org.junit.Assert.assertTrue;

import com.welvitro.example.ExampleApp;
import com.welvitro.example.Host;
import com.welvitro.example.HostRunner;
import com.welvitro.example.HtmlUnitWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Recording on the page: a tap on an element, keys into a field, a change on a select, a page load. */
@RunWith(HostRunner.class)
@Config(application = ExampleApp.class, qualifiers = "w480dp-h4000dp",
        shadows = {HtmlUnitWebView.class, HtmlUnitWebView.Result.class, HtmlUnitWebView.PromptResult.class})
public class WebRecordTest {
    private static WebPage start() {
        WebPage page = new WebPage();
        page.page("GetChilds");
        page.control("GetChilds", page.sid("#order"));
        return page;
    }

    private static void record(WebPage page) {
        // With objClass -1 no target is sent; int=0 with the root-only payload must be answered
        // with value="true".
        WebCommandsTest.has(page.command("mode_manage", 0, -1, "int=0", "java.lang.String=" + Payloads.rootOnly()), "value=\"true\"");
    }

    private static String stop(WebPage page) {
        // Settle first, so that the last tap or keys reach the recorder before int=3 asks for what
        // was recorded.
        page.settle();
        byte[] recorded = page.host.await(page.host.service.sendCommand(Host.xml("mode_manage", 0, -1, "int=3")),
                WebPage.WAIT_MS);
        return recorded == null ? null : Host.readable(recorded);
    }

    @Test
    public void tapOnAPageElementRecordsAClick() {
        WebPage page = start();
        int send = page.sid("#send");
        record(page);
        page.tap(send);
        WebCommandsTest.has(stop(page), "Form | order | Button | send | ClickButton");
    }

    @Test
    public void keysIntoAPageFieldRecordSetText() {
        WebPage page = start();
        int name = page.sid("#name");
        record(page);
        page.tap(name);
        page.host.keys("Bo");
        // The field starts as 'Ann' and the keys are expected to append to it, giving AnnBo.
        WebCommandsTest.has(stop(page), "Textbox | name | SetText | AnnBo");
    }

    @Test
    public void changeOnASelectRecordsTheChosenItem() {
        WebPage page = start();
        int size = page.sid("#size");
        record(page);
        page.tap(size);
        // Setting selectedIndex fires no event, so the change is dispatched by hand; index 0 is
        // Small.
        page.javascript("var s=document.getElementById('size');s.selectedIndex=0;s.dispatchEvent(new Event('change'))");
        WebCommandsTest.has(stop(page), "Select | size | ClickItem | Small");
    }

    @Test
    public void pageLoadRecordsAWait() {
        WebPage page = start();
        record(page);
        page.command("LoadUrlTask", page.webView, 2, "java.lang.String=data:text/html,<p>Done</p>");
        // The condition never holds, so this runs the main looper for a fixed 2 s.
        Host.waitFor(2000, () -> false);
        String recorded = stop(page);
        assertTrue(recorded, recorded.endsWith("Page | data:text/html,<p>Done</p> | Wait"));
    }
}
