package com.welvitro.testing;

/**
 * Read-only facts about a node in a view tree.
 */
public interface NodeInfo {
    boolean  isVisible();
    int      getIndex();
    int      getItemCount();
    String   getClassName();
}
