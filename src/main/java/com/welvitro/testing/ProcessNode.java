/*
 * A ChainableNode in a tree of objects. It exposes its parent and indexed children, type and
 * identity data, names, property names, a NodeType, and a MatchEntry frame that can be set.
 */
package com.welvitro.testing;

import java.util.ArrayList;

public interface ProcessNode extends ChainableNode {
    boolean      canHaveChildren();

    int          getChildCount();
    ProcessNode  getChild(int idx);
    ProcessNode  getParent();

    String    getObjectType();
    Object[]  getArgs();
    int       getObjectUid();
    void      setFrame(MatchEntry frame);
    MatchEntry getFrame();
    String[]  getNames();
    
    ArrayList getPropertyNames();
    NodeType     getNodeType();
}
