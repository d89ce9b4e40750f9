/*
 * Pairs a copied event with the path steps that locate its element, plus the element and root
 * screen bounds. samePathAs needs equal length and pairwise equal steps; toString gives e.g.
 * A(1).B().Touch for steps A(1), B() and event Touch.
 */
package com.welvitro.testing;

import android.graphics.Rect;

class ElementPath {
    EventRecord event;
    PathStep[] path;
    Rect bounds;
    Rect rootBounds;

    public ElementPath(long timestamp, PathStep[] path, ActionRecord record) {
        this.event = null;
        this.bounds = null;
        this.rootBounds = null;

        this.path = path;
        // The event is copied so the timestamp set next leaves the record's own event unchanged.
        this.event = record.event.copy();
        this.event.timestamp = timestamp;

        bounds = record.viewBounds;
        rootBounds = record.rootBounds;
    }

    public ElementPath(ElementPath source){
        this.event = null;
        this.bounds = null;
        this.rootBounds = null;

        this.event = source.event.copy();
        // Only the step array is cloned; the steps themselves and both Rects stay shared with the
        // source.
        this.path = source.path.clone();
        this.bounds = source.bounds;
        this.rootBounds = source.rootBounds;
    }

    public boolean samePathAs(ElementPath other){
        int n = path.length;
        boolean same = (n == other.path.length);

        if(same){
            for(int i = 0; i < n; i += 1){
                if(!path[i].equals(other.path[i])) {
                    same = false;
                    break;
                }
            }
        }

        return same;
    }

    /**
     * Requires a non-empty path; an empty array throws ArrayIndexOutOfBoundsException.
     */
    PathStep lastStep(){
        return path[path.length -1];
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < path.length; i += 1){
            sb.append(path[i].toString());
            sb.append('.');
        }

        sb.append(event.name);

        return sb.toString();
    }
}
