/*
 * Keeps one Slot per integer key, created on first use, and resolves names against that slot's
 * counter or generator.
 */
package com.welvitro.testing;

import java.util.HashMap;

public class SlotStore {
	
	private HashMap slots;
	
	public SlotStore() {
		slots = new HashMap();
	}

	public void clear() {
	}

	public Object resolve(int slot, String name, boolean unique) {
		Object result = null;
		
		Slot entry = slotFor(slot);
		// Only non-unique names are sanitized; if sanitizing leaves null or empty, the counter
		// path below is taken.
		if (!unique) {
			name = UniqueNameGenerator.sanitizeName(name, null);
		}
		if (name == null || name.length() == 0) {
			// Example: three unnamed requests on a fresh slot return 0, 1, then 2.
			result = Integer.valueOf(entry.count);
			++entry.count;
		}
		else {
			if (unique) {
				result = entry.store.uniqueNameOf(name);
			}
			else {
				result = entry.store.generateName(name);
			}
		}
		
		return result;
		
	}

	public void release(int slot) {
	}

	private Slot slotFor(int slot) {
		// The int key is autoboxed, so equal ints always find the same Slot.
		Slot result = (Slot)slots.get(slot);
		if (result == null) {
			result = new Slot();
			result.count = 0;
			result.store = new UniqueNameGenerator();
			slots.put(slot, result);
		}
		return result;
	}

	
}
