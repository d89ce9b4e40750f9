/*
 * String constants naming element properties: state flags such as Enabled, Exists and Visible,
 * geometry such as Left, Top, Width and Height with screen-relative variants, and identity and
 * hierarchy names such as Id, ObjectType, Parent and ChildCount.
 */
package com.welvitro.testing;

public class PropertyNames {
    public static final String PROP_ENABLED = "Enabled";
    public static final String PROP_EXISTS = "Exists";
    public static final String PROP_ID = "Id";
    public static final String PROP_VISIBLE = "Visible";
    public static final String PROP_HEIGHT = "Height";
    public static final String PROP_WIDTH = "Width";
    public static final String PROP_LEFT = "Left";
    public static final String PROP_TOP = "Top";
    public static final String PROP_CHILD_COUNT = "ChildCount";
    public static final String PROP_OBJECT_TYPE = "ObjectType";
    public static final String PROP_SCREEN_LEFT = "ScreenLeft";
    public static final String PROP_SCREEN_TOP = "ScreenTop";
    public static final String PROP_PARENT = "Parent";
    public static final String PROP_VISIBLE_ON_SCREEN = "VisibleOnScreen";
}
