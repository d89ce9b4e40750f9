/*
 * A value paired with an int type code, both read through getters.
 */
package com.welvitro.testing;

public interface TypedValue {

    public int getType();

    public Object getValue();
}
