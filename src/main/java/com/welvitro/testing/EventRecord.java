/*
 * Mutable event with name, argument array, user flag, timestamp and a record id that defaults to
 * -1.
 */
package com.welvitro.testing;

public class EventRecord implements Cloneable{
    public long timestamp;
    public String name;
    public Object[] args;
    public boolean fromUser;
    public int recordId;

    public Object tag;

    public EventRecord(String name, Object[] args,  boolean fromUser){
        this.timestamp = 0;
        this.name = null;
        this.args = null;
        this.fromUser = false;
        this.recordId = -1;

        this.name = name;
        this.args = args;
        this.fromUser = fromUser;
    }

    /**
     * Clones all fields, then gives the copy its own args array, so replacing an element in one
     * leaves the other intact; argument objects and tag stay shared. If cloning failed the result
     * would stay null.
     */
    public EventRecord copy() {
        EventRecord result = null;

        try {
            result = (EventRecord) super.clone();
            if(args != null){
                result.args = args.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Object clone() {
        return copy();
    }
}
