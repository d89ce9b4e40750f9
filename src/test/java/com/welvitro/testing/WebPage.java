package com.welvitro.testing;

import static org.junit.Assert.assertNotNull;

import android.webkit.WebView;

import com.welvitro.example.Host;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The example activity's page as the controller reaches it: down the view tree to the WebView, then its page node. */
class WebPage {
    static final long WAIT_MS = 20000;
    /**
     * Groups: 1 objectUid (may be negative), 2 nodeType, 3 className, which must come in this
     * order within one child tag.
     */
    private static final Pattern CHILD =
            Pattern.compile("<child objectUid=\"(-?\\d+)\"[^>]*?nodeType=\"(\\d+)\"[^>]*?className=\"([^\"]*)\"");

    final Host host = new Host();
    /** The WebView's cache id: GetChilds on the process, then on the views down to the WebView. */
    final int webView;
    /** The answer of GetChilds on the WebView: its page node. */
    final String pageNode;

    WebPage() {
        // Breadth-first from the process (uid 0, objClass 1); the first WebView met wins, and
        // without one webView stays -1.
        ArrayDeque<String> queue = new ArrayDeque<>();
        queue.add(host.command(Host.xml("GetChilds", 0, 1)));
        int found = -1;
        while (found < 0 && !queue.isEmpty()) {
            Matcher child = CHILD.matcher(queue.poll());
            while (found < 0 && child.find()) {
                if (child.group(3).equals("android.webkit.WebView")) {
                    found = Integer.parseInt(child.group(1));
                } else {
                    queue.add(host.command(Host.xml("GetChilds", Integer.parseInt(child.group(1)), 2)));
                }
            }
        }
        webView = found;
        pageNode = command("GetChilds", webView, 2);
    }

    /** A command on the page (objClass 3, id 1) or on a control (objClass 4, its sid), with the WebView's id first. */
    String page(String name, String... params) {
        return command(name, 1, 3, prepend(params, "int=" + webView));
    }

    String control(String name, int sid, String... params) {
        // Example: control("GetChilds", 7) sends int=webView, then int=0, and no other params.
        return command(name, sid, 4, prepend(params, "int=" + webView, "int=0"));
    }

    String command(String name, int uid, int objClass, String... params) {
        return Host.text(host.await(host.service.sendCommand(Host.xml(name, uid, objClass, params)), WAIT_MS));
    }

    /** The sid of the first element that the CSS selector matches. */
    int sid(String selector) {
        String answer = page("invokeExpression", "java.lang.String=css", "java.lang.String=" + selector);
        assertNotNull(answer);
        // The sid is the number after the first "ok?", up to the next comma: "ok?12,3" gives 12.
        return Integer.parseInt(answer.substring(answer.indexOf("ok?") + 3).split(",")[0]);
    }

    /** The element's screen rect: left, top, right, bottom. */
    int[] rect(int sid) {
        String answer = control("GetViewScreenRect", sid);
        // Four numbers follow the last 'S', one space apart: "S10 20 110 60" gives {10, 20, 110,
        // 60}.
        String[] parts = answer.substring(answer.lastIndexOf('S') + 1).split(" ");
        int[] rect = new int[4];
        for (int i = 0; i < 4; i++) {
            rect[i] = Integer.parseInt(parts[i]);
        }
        return rect;
    }

    int[] webViewOnScreen() {
        int[] at = new int[2];
        host.view("web").getLocationOnScreen(at);
        return at;
    }

    /** A finger's tap at the centre of the element. */
    void tap(int sid) {
        int[] r = rect(sid);
        // Float halves keep the odd pixel: left 10, right 111 gives x 60.5.
        host.touch((r[0] + r[2]) / 2f, (r[1] + r[3]) / 2f, 0);
        settle();
    }

    /**
     * Runs the main looper until the recording thread, then the main thread, then the page's script thread have run
     * what was handed to them before: a touch or key the recorder took, and the page events that followed it.
     */
    void settle() {
        AtomicInteger done = new AtomicInteger();
        // The counter reaches 1 only after the recording thread has run its earlier work and then
        // the task given to TestHub.post.
        RecorderRegistry.getRecordingThread().post(() -> TestHub.post(done::incrementAndGet));
        // The result is ignored, so a timeout does not fail the test here.
        Host.waitFor(WAIT_MS, () -> done.get() == 1);
        ((WebView) host.view("web")).evaluateJavascript("0", value -> done.incrementAndGet());
        Host.waitFor(WAIT_MS, () -> done.get() == 2);
    }

    /** Runs a script in the page the way an app does, through LoadUrlTask on the WebView. */
    String javascript(String script) {
        return command("LoadUrlTask", webView, 2, "java.lang.String=javascript:" + script);
    }

    private static String[] prepend(String[] params, String... first) {
        String[] all = new String[first.length + params.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(params, 0, all, first.length, params.length);
        return all;
    }
}
