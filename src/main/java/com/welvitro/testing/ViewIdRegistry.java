package com.welvitro.testing;

import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;

/**
 * Registry for view object IDs. Views, tags and integer keys get IDs
 * from a counter shared by all registries.
 */
public class ViewIdRegistry {
	HashMap viewIds = new HashMap();
	HashMap tagIds = new HashMap();
	SparseArray keyedIds = new SparseArray();
	
	/**
	 * This is static, so IDs are unique across all registries. It is not guarded by a shared lock,
	 * because synchronized only locks each instance.
	 */
	static int nextId = 1;
	
	public synchronized int getViewId(View v) {
		Integer key = (Integer)viewIds.get(v);
		if (key != null) {
			return key.intValue();
		}
		viewIds.put(v, nextId++);
		// This returns the ID just assigned.
		return nextId - 1;
	}
	
	public synchronized int getKeyedId(int resId) {
		Integer key = (Integer)keyedIds.get(resId);
		if (key == null) {
			key = nextId++;
			keyedIds.put(resId, key);
		}
		return key;
	}
	
	public synchronized int getTagId(View v) {
		Integer key = (Integer)tagIds.get(v);
		if (key != null) {
			return key;
		} else {
			key = nextId++;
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
