package com.welvitro.testing;

/**
 * A node that reports its index in the recorded view tree.
 */
public interface Sized {
    int getTreeIndex();
}
