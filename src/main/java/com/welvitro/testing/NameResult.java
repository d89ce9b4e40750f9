/*
 * Holds a chosen element name and whether it came from a fallback.
 */
package com.welvitro.testing;

public class NameResult{

	public NameResult(){
	}

	public String value;
	public boolean generated;
}
