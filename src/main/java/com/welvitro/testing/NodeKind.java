package com.welvitro.testing;

/*
 * Kinds of nodes
 */
public enum NodeKind {
    /**
     * Each constant's comment gives the node it stands for.
     */
    ProcessNode,      // Process node
    ViewNode,         // View-level node
    PageNode,         // Web page node
    WebCtrlNode,      // Web control node
    JSDialogNode,     // JS dialog node
    JSDialogControlNode,  // JS dialog control node
    JavaObject,       // Regular Java object
    JSObject          // Javascript object
}
