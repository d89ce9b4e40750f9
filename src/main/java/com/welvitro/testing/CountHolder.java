/*
 * Mutable single-int box; the count field can be read and changed in place.
 */
package com.welvitro.testing;

public class CountHolder {
    public int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
