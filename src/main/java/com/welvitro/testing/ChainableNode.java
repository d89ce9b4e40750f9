/*
 * Contract for a node that can be given a name and exposes an underlying target object.
 */
package com.welvitro.testing;

public interface ChainableNode {
    ChainableNode named(String name);
    Object getTarget();
}
