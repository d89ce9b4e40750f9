/*
 * A literal's raw text together with the type and value read from it.
 */
package com.welvitro.testing;

public interface Literal {
	String getRaw();
	String getValue();
	String getType();
}
