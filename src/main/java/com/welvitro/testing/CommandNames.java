/*
 * String constants naming click, key, text, wait and selection commands; each is a fixed literal,
 * so comparisons against recorded names must match case exactly.
 */
package com.welvitro.testing;

public class CommandNames {
    public static final String VALUE = "value";
    public static final String CLICK = "Click";
    public static final String CLICK_BUTTON = "ClickButton";
    public static final String CLICK_ITEM = "ClickItem";
    public static final String CLICK_CHECKED = "ClickChecked";
    public static final String KEYS = "Keys";
    public static final String SET_TEXT = "SetText";
    public static final String WAIT = "Wait";
    public static final String MULTISELECT = "Multiselect";
    public static final String SELECT_ITEM = "SelectItem";
}
