/*
 * Carries one command's target object id, command name, node type and parallel lists of argument
 * texts and type names. convertArgs turns them into typed values.
 */
package com.welvitro.testing;

import java.util.ArrayList;

public class TaskRequest {
	public int objectId;
	public String command;
	public NodeType nodeType;

	/**
	 * argValues and argTypes are paired by index, so argTypes needs at least as many entries.
	 */
	public ArrayList argValues = new ArrayList();
	public ArrayList argTypes = new ArrayList();
	public Object[] args;

	public void convertArgs() {
		int count = argValues.size();
		// args is rebuilt on each call, sized to argValues.
		args = new Object[count];
		for (int i = 0; i < count; i++) {
			args[i] = TypeValues.parseValue((String) argTypes.get(i),
					(String) argValues.get(i));
		}
		normalizeTypes();
	}

	// Replaces the generic "object" argument type with the actual class name
	// of the converted value
	private void normalizeTypes() {
		int count = argTypes.size();
		for (int i = 0; i < count; i++) {
			// Example: an "object" argument whose parsed value is an Integer gets its type
			// rewritten to java.lang.Integer; null values keep "object".
			if (argTypes.get(i).equals("object") && args[i] != null) {
				argTypes.set(i, args[i].getClass().getName());
			}
		}
	}
}
