/*
 * Record that pairs a matcher with a view class and an enabled flag; type and enabled can change
 * after construction, owner cannot.
 */
package com.welvitro.testing;

class RegisteredClass {
    final ViewMatcherBase owner;
    public boolean enabled;
    public Class type;

    public RegisteredClass(ViewMatcherBase matcher, Class type, boolean enabled) {
        this.owner = matcher;
        this.type = type;
        this.enabled = enabled;
    }
}
