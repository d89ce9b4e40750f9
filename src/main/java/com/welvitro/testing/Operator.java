/*
 * A named binary operation; duplicate returns a fresh instance of the same kind.
 */
package com.welvitro.testing;

public interface Operator {
	String getName();
	Variant apply(Variant left, Variant right, boolean strict);
	Operator duplicate();
}
