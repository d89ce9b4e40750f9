/*
 * Base for a recorded action: an event plus the screen bounds of the target view and its root, all
 * null until a subclass sets them.
 */
package com.welvitro.testing;

import android.graphics.Rect;

public abstract class ActionRecord {
    public EventRecord event;
    public Rect rootBounds;
    public Rect viewBounds;

    public abstract boolean isHidden();
    public abstract ProcessNode toNode();

    public ActionRecord(){
        this.event = null;
        this.rootBounds = null;
        this.viewBounds = null;
    }
}
