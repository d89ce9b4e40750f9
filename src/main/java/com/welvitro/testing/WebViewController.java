package com.welvitro.testing;

/**
 * Binds a session provider and exposes the session's name and target bridge.
 */
public interface WebViewController {

    void setSessionProvider(ProcessNode node);

    String getSessionName();

    WebViewBridge getSessionTarget();
}
