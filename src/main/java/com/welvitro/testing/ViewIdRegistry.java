package com.welvitro.testing;

import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registry for view object IDs. Views, tags and integer keys get IDs
 * from a counter shared by all registries.
 */
public class ViewIdRegistry {
	HashMap viewIds = new HashMap();
	HashMap tagIds = new HashMap();
	SparseArray keyedIds = new SparseArray();
	
	/**
	 * This is static, so IDs are unique across all registries. It is atomic, because synchronized
	 * only locks each instance.
	 */
	static final AtomicInteger nextId = new AtomicInteger(1);
	
	public synchronized int getViewId(View v) {
		Integer key = (Integer)viewIds.get(v);
		if (key != null) {
			return key.intValue();
		}
		key = nextId.getAndIncrement();
		viewIds.put(v, key);
		// This returns the ID just assigned.
		return key.intValue();
	}
	
	public synchronized int getKeyedId(int resId) {
		Integer key = (Integer)keyedIds.get(resId);
		if (key == null) {
			key = nextId.getAndIncrement();
			keyedIds.put(resId, key);
		}
		return key;
	}
	
	public synchronized int getTagId(View v) {
		Integer key = (Integer)tagIds.get(v);
		if (key != null) {
			return key;
		} else {
			key = nextId.getAndIncrement();
			tagIds.put(v, key);
			return key; 
		}
	}
	
	/**
	 * tagIds is not cleared here, and nextId is not reset, so IDs are not reused after a clear.
	 */
	public synchronized void clear() {
		keyedIds.clear();
		viewIds.clear();
	}
}
