package com.welvitro.testing;

import android.util.SparseArray;

import java.util.Random;

/**
 * Provides relocatable id-to-object mappings
 */
public class ObjectCache {
    public final static int NO_ID = -1;

    // List of objects to be mapped
    private SparseArray objects;
    private SparseArray refCounts;
    private int nextId;
    private int idBase;

    /**
     * Initializes new cache instance
     */
    public ObjectCache() {
        objects = new SparseArray();
        refCounts = new SparseArray();
        // Ids start at idBase*10000, with idBase in 0..9999, so caches created at different times
        // usually hand out different id ranges. Example: base 42 gives first id 420000.
        this.idBase = randomBase();
        this.nextId = computeNextId();
    }

    private int randomBase() {
        Random generator = new Random(System.currentTimeMillis());
        return generator.nextInt(10000);
    }

    private int computeNextId() {
        return idBase*10000;
    }

    private int keyOf(Object object) {
        // Lookup is a linear scan by value, so retain and releaseObject cost O(n) in the number of
        // cached objects.
        int index = objects.indexOfValue(object);
        if (index < 0)
            return NO_ID;
        return objects.keyAt(index);
    }

    /**
     * Retains the specified object into cache and
     * increments the refcount
     * @param object Associated node
     * @return Node id
     */
    public int retain(Object object) {
        // Null maps to id 0, which callers treat as "no object".
        if (object == null)
            return 0;

        int nodeId = keyOf(object);
        // Tests > 0 rather than != NO_ID, so an object stored under id 0 (base 0) is never
        // recognised and is added again under a new id.
        if (nodeId > 0) {
            int refCount = (Integer)refCounts.get(nodeId);
            refCounts.put(nodeId,++refCount);
            TraceLog.debug("ObjectCacheStorage","++ [%s id: %d] refC: %d objCount: %d.",object
               .getClass().getSimpleName(), nodeId, refCount, objects.size());
            return nodeId;
        } else {
            refCounts.put(nextId, 1);
            objects.put(nextId, object);
            TraceLog.debug("ObjectCacheStorage","++ [%s id: %d] refC: %d objCount: %d.",object
                    .getClass().getSimpleName(), nextId, 1, objects.size());
            return nextId++;
        }
    }


    /**
     * Releases node object from the cache and performs
     * refcount decrementing. When refcount reaches 0, current
     * instance is also removed from cache.
     * @param nodeId Node identifier
     * @return {@code true} if it was removed,  {@code false} otherwise
     */
    public boolean release(int nodeId) {
        int index = objects.indexOfKey(nodeId);
        if (index >= 0) {
            Object object = get(nodeId);
            int refCount = (Integer)refCounts.get(nodeId);
            // The entry is removed only when the count drops from 1; release returns true whenever
            // the id was present, even if the object stays cached.
            if (refCount > 1) {
                refCounts.put(nodeId,--refCount);
                TraceLog.debug("ObjectCacheStorage","-- [%s id: %d] refC: %d objCount: %d.",object
                        .getClass().getSimpleName(), nodeId, refCount, objects.size());
            } else {
                TraceLog.debug("ObjectCacheStorage","-- [%s id: %d] refC: %d objCount: %d.",object
                        .getClass().getSimpleName(), nodeId, 0, objects.size() - 1);
                objects.remove(nodeId);
                refCounts.remove(nodeId);
            }
            return true;
        }
        return false;
    }

    /**
     * Checks if object is present in cache
     * and releases it freom storage
     * @param object Associated object
     * @return {@code true} if it was removed,  {@code false} otherwise
     */
    public boolean releaseObject(Object object) {
        int id = keyOf(object);
        if (id != NO_ID) {
            return release(id);
        }
        return false;
    }

    /**
     * Finds the object in collection and
     * gets it's identifier
     * @param object Associated object
     * @return The idetifier of mapping
     */
    public int idOf(Object object) {
        int id = keyOf(object);
        if (id >= 0)
            return id;
        return NO_ID;
    }

    /**
     * Checks if an object with specified identifier is cached
     * @param nodeId Specified identifier
     * @return {@code true} if it is, {@code false} otherwise
     */
    public boolean contains(int nodeId) {
        Object object = objects.get(nodeId,null);
        return null != object;
    }

    /**
     * Gets collection base number
     * @return Base number
     */
    public int getIdBase() {
        return idBase;
    }

    /**
     * Gets associated with nodeId node object
     * @param nodeId Node identifier
     * @return Associated object or null if id is not found
     */
    public Object get(int nodeId) {
        Object object = objects.get(nodeId,null);
        if (object == null) {
            TraceLog.debug("ObjectCacheStorage", "NA [%d]", nodeId);
        }
        return object;
    }

    /**
     * Gets the number of cached objects
     * @return Count of live identifiers
     */
    public int size() {
        return objects.size();
    }

    /**
     * Clears cached data
     */
    public void clear() {
        objects.clear();
        refCounts.clear();
    }
}
