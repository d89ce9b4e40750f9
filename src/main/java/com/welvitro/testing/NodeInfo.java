/*
 * Read-only access to a node's window modality, index, window z-order and class name.
 */
package com.welvitro.testing;

public interface NodeInfo {
    boolean  isWindowTouchModal();
    int      getIndex();
    int      getWindowZOrder();
    String   getClassName();
}
