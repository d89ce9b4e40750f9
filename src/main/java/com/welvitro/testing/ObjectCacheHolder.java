package com.welvitro.testing;

// Static holder for the object cache keeps track of
// interface instances and associated identifiers
public abstract class ObjectCacheHolder {
    // Mappings of instances and ids
    private static ObjectCache cache = null;

    /**
     * Gets the current instance of an object cache
     * @return Static ObjectCache instance
     */
    public static ObjectCache getCache() {
        // Created lazily on first use; there is no synchronisation around creation.
        if (cache == null)
            cache = new ObjectCache();
        return cache;
    }
}
