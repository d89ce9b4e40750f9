/*
 * Lazily created single instance that converts between names and integer ids by delegating to a
 * NameIdMapper. Both static lookups create the instance on first use.
 */
package com.welvitro.testing;

public class NameTable {
	private NameIdMapper table;
	
	private static NameTable instance = null;
	
	private static NameTable getInstance() {
		if (instance == null) {
			instance = new NameTable();
		}
		return instance;
	}
	
	private NameTable() {
		table = new KeyCodeConverter(this);
	}
	
	public static String lookupName(int id) {
		return getInstance().table.nameOf(id);
	}
	
	public static int lookupId(String name) {
		return getInstance().table.idOf(name);
	}
}
