/*
 * Per-key record for SlotStore: a counter for unnamed requests and a name generator.
 */
package com.welvitro.testing;

class Slot {
	
	int count;
	
	UniqueNameGenerator store;

}
