/*
 * Pairs a role code with a traversal state; the two-argument constructor range-checks both values
 * only when FeatureFlags.ENABLED is set.
 */
package com.welvitro.testing;

import java.security.InvalidParameterException;

public class RoleMapping {
	
	public int role;
	
	public int state;
	
	/**
	 * States: 0 skip, 1 leaf control, 2 descend only, 3 container added after its children.
	 */
	static final int MAX_STATE = 3;
	
	public RoleMapping() {
		role = 0;
		state = 0;
	}
	
	public RoleMapping(int role, int state) {
		
		// With the flag off, any ints are stored as given; the no-argument constructor gives role
		// 0 and state 0.
		if (FeatureFlags.ENABLED) {
			if (role < 0 || role > HtmlTagNames.TAG_WEEKINPUT)
				throw new InvalidParameterException();
			if (state < 0 || state > MAX_STATE)
				throw new InvalidParameterException();
		}
		
		this.role = role;
		this.state = state;
		
	}
	
}
