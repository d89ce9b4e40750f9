package com.welvitro.testing;

import java.util.Vector;

/**
 * Components for resolving path in form of "Type1.Member1.Member2.Member3"
 * using reflection layer
 */
public class PathResolver {
    /**
     * Tries to resolve path object using reflector
     * @param reflector Source of reflection data
     * @param path Dot-separated name of object (simple name or full name),
     * optionally starting with a single dot
     * @return Variant holding the resolved object or an empty Variant if
     * resolving fails
     */
    public static Variant resolve(ChainableNode reflector, String path) {
        // A leading dot produces an empty first item, which is dropped; an empty path yields an
        // empty Variant.
        String[] items = path.split("[.]");
        Vector<String> parts = new Vector();
        for (String item : items) {
            parts.add(item);
        }
        // Inspect leading bits
        if (parts.size() > 0) {
            String prefix = parts.get(0);
            if (prefix.isEmpty())
                parts.remove(0);
        }
        if (parts.size() == 0)
            return new Variant();
        // Resolve path using reflection provider
        while (parts.size() > 0) {
            if (reflector == null)
                return new Variant();
            // Each segment is resolved from the previous result; a null at any step ends with an
            // empty Variant.
            reflector = reflector.named(parts.remove(0));
        }
        if (reflector == null)
            return new Variant();
        return Variant.fromObject(reflector.getTarget());
    }
}
