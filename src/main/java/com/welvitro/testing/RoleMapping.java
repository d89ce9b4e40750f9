package com.welvitro.testing;

import java.security.InvalidParameterException;

public class RoleMapping {
	
	public int role;
	
	public int state;
	
	public RoleMapping() {
		role = 0;
		state = 0;
	}
	
	public RoleMapping(int role, int state) {
		
		// Ranges are checked only when argument checks are enabled; otherwise any value is stored.
		if (ArgumentChecks.isEnabled()) {
			if (role < 0 || role > RoleCodes.getMaxCode())
				throw new InvalidParameterException();
			if (state < 0 || state > StateCodes.getMaxCode())
				throw new InvalidParameterException();
		}
		
		this.role = role;
		this.state = state;
		
	}
	
}
