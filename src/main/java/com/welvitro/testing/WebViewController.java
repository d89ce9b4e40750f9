package com.welvitro.testing;

/**
 * Binds a parent node and exposes the class name and owning bridge.
 */
public interface WebViewController {

    void setParent(ProcessNode node);

    String getClassName();

    WebViewBridge getOwner();
}
