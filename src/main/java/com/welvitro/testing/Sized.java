package com.welvitro.testing;

/**
 * Anything that reports a count of items.
 */
public interface Sized {
    int size();
}
