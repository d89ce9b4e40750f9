/*
 * Looks up operators by position or by name.
 */
package com.welvitro.testing;

public interface OperatorTable {
	int size();
	Operator  get(int index);
	boolean contains(String named);
	Operator getByName(String named);
}
