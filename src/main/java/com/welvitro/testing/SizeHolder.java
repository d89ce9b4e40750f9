/*
 * Mutable single-int box whose size field can be changed in place.
 */
package com.welvitro.testing;

public class SizeHolder {
    public int size;

    public SizeHolder(int size) {
        this.size = size;
    }
}
