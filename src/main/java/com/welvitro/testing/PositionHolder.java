/*
 * Mutable single-int box holding a position that can be changed in place.
 */
package com.welvitro.testing;

public class PositionHolder {
    public int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
