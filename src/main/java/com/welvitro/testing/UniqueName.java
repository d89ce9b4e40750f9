/*
 * Result of name resolution: the final name and its numeric suffix, which is 1 when the name is
 * unchanged.
 */
package com.welvitro.testing;

public class UniqueName {
	public String name;
	public int suffix;
}
