package com.welvitro.testing;

import java.util.ArrayList;

/**
 * A chainable node that also carries text, arguments, flags, a frame and child nodes.
 */
public interface ProcessNode extends ChainableNode {
    boolean      isReady();

    int          getFlags();
    ProcessNode  withIndex(int idx);
    ProcessNode  copy();

    String    getText();
    Object[]  getArgs();
    int       getCount();
    void      setFrame(MatchEntry frame);
    MatchEntry getFrame();
    String[]  getNames();
    
    ArrayList getChildren();
    NodeType     getNodeType();
}
