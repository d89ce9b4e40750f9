/*
 * Holds the single constant naming the set-text event.
 */
package com.welvitro.testing;

public class SetTextNames {
    public static final String SET_TEXT = "SetText";
}
