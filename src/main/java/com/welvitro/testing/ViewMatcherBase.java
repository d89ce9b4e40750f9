/*
 * Base for property providers. Subclasses add names that supportsProperty checks, while setFlag
 * registers classes that appliesTo tests views against, either as any instance or by exact class
 * name.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

abstract class ViewMatcherBase implements FlagSetter, ViewBoundProvider {

    HashSet names;
    private final UUID uuid;
    private ArrayList matchers;

    public ViewMatcherBase(UUID id) {
        this.uuid = id;
        matchers = new ArrayList<RegisteredClass>();
        names = new HashSet<String>();
    }

    public boolean supportsProperty(String propertyName) {
        // Case-insensitive scan; a null or unknown name returns false.
        for (String name : (HashSet<String>) names) {
            if (name.equalsIgnoreCase(propertyName)) {
                return true;
            }
        }
        return false;
    }

    public boolean appliesTo(View input) {
        boolean result;

        for (int i = 0, count = matchers.size(); i < count; ++i) {
            RegisteredClass element = (RegisteredClass) matchers.get(i);
            // Enabled entries accept subclasses; other entries need the view's runtime class name
            // to equal the registered name exactly.
            if (element.enabled) {
                result = element.type.isInstance(input);
            } else {
                result = input.getClass().getName().equals(element.type.getName());
            }
            if (result) {
                return true;
            }
        }

        return false;
    }

    public UUID getId() {
        return this.uuid;
    }

    public void setFlag(Class input, boolean flag) {
        if (input != null) {
            // Null classes are ignored, the flag is passed to RegisteredClass, and duplicates are
            // kept; after clear, appliesTo returns false until setFlag is called again.
            matchers.add(new RegisteredClass(this, input, flag));
        }
    }

    public void clear() {
        matchers.clear();
    }

}
