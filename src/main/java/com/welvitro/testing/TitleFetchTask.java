/*
 * Runnable that WebViewQuery posts to the WebView's thread. It stores the title in the owner's
 * shared result and only then opens the gate the caller is waiting on.
 */
package com.welvitro.testing;

import android.webkit.WebView;

class TitleFetchTask implements Runnable {

    final WebView webView;
    final BooleanGate latch;
    final WebViewQuery owner;

    TitleFetchTask(WebViewQuery query, WebView wv, BooleanGate gate) {
        this.owner = query;
        this.webView = wv;
        this.latch = gate;
    }

    @Override
    public void run() {
        this.owner.result = webView.getTitle();
        latch.open();
    }
}
