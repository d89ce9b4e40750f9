/*
 * Reads the URL and title of the WebView held by a WebViewBridge from any thread. On the main
 * thread the view is read directly. On any other thread a fetch task is posted to the view, and
 * the caller blocks on a BooleanGate until the task has written the value into result.
 */
package com.welvitro.testing;

import android.os.Looper;
import android.webkit.WebView;

public class WebViewQuery {

    private WebViewBridge provider;
    private int state;
    /**
     * Package-visible so the fetch tasks can write the value back. It is shared by both reads,
     * which getUrl and getTitle keep from overlapping by locking this object.
     */
    String result;

    public WebViewQuery(WebViewBridge wvProvider) {
        this.state = 1;
        this.provider = wvProvider;
    }

    private String readUrlDirect() {
        String existingUrl = "";
        WebView wv = this.provider.getWebView();
        // With no WebView the URL is "", but a null from getUrl itself is passed through.
        if (wv != null) {
            existingUrl = wv.getUrl();
        }
        return existingUrl;
    }

    private String readUrlPosted() {
        BooleanGate latch = new BooleanGate(false);
        // Cleared first so that a value left by an earlier read cannot be returned.
        this.result = null;

        WebView wv = this.provider.getWebView();
        if (wv.post(new UrlFetchTask(this, wv, latch))) {
            try {
                // An interrupt is swallowed and the method goes on to read result, returning "" if
                // it is still null.
                latch.await();
            } catch (InterruptedException ignored) {
            }
            if (this.result == null) {
                return "";
            }
        } else {
            // post returns false when the task could not be queued, and the caller then gets ""
            // instead of waiting.
            return "";
        }
        return this.result;
    }

    public synchronized String getUrl() {
        // The direct path is needed on the main thread, because posting and waiting there would
        // block the thread that must run the task.
        return Looper.getMainLooper().getThread() == Thread.currentThread()
            ? readUrlDirect()
            : readUrlPosted();
    }

    public int getState() {
        return state;
    }

    private String readTitleDirect() {
        WebView wv = this.provider.getWebView();
        // The title is returned as it is, including null, with no "" fallback.
        return wv.getTitle();
    }

    private String readTitlePosted() {
        BooleanGate latch = new BooleanGate(false);
        this.result = null;

        WebView wv = this.provider.getWebView();
        if (wv.post(new TitleFetchTask(this, wv, latch))) {
            try {
                latch.await();
            } catch (InterruptedException ignore) {
            }
            if (this.result == null) {
                return "";
            }
        } else {
            return "";
        }
        return this.result;
    }

    public synchronized String getTitle() {
        return Looper.getMainLooper().getThread() == Thread.currentThread()
            ? readTitleDirect()
            : readTitlePosted();
    }

    public boolean isProviderAvailable() {
        return provider.isAvailable();
    }

    public WebViewBridge getProvider() {
        return provider;
    }

}
