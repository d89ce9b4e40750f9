/*
 * Runnable that WebViewQuery posts to the WebView's thread. It stores the URL in the owner's
 * shared result and only then opens the gate the caller is waiting on.
 */
package com.welvitro.testing;

import android.webkit.WebView;

class UrlFetchTask implements Runnable {

    final WebView webView;
    final BooleanGate latch;
    final WebViewQuery owner;

    UrlFetchTask(WebViewQuery query, WebView wv, BooleanGate gate) {
        this.owner = query;
        this.webView = wv;
        this.latch = gate;
    }

    @Override
    public void run() {
        this.owner.result = webView.getUrl();
        latch.open();
    }
}
