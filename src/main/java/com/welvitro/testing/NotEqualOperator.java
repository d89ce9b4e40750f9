/*
 * Negation of Variant.matches; since matches is false for empty values, two empty operands count
 * as not equal.
 */
package com.welvitro.testing;

public class NotEqualOperator implements Operator {

	private static final String NAME = "stdopnotequal";

	public String getName() {
		return NAME;
	}

	public Variant apply(Variant left, Variant right, boolean strict) {
		boolean aNotEqualsB = !(left.matches(right, strict));
		return new Variant(aNotEqualsB);
	}

	public Operator duplicate() {
		return new NotEqualOperator();
	}

}
