/*
 * Holds a lookup's value and a found flag, so null or false values differ from misses.
 */
package com.welvitro.testing;

public class PropertyResult {
    public boolean found = false;
    public Object value = null;
}
