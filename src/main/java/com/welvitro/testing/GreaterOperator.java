/*
 * True only when Variant.compare reports CR_GT; empty operands and conversion failures give
 * CR_NOT_EQUAL, hence false.
 */
package com.welvitro.testing;

public class GreaterOperator implements Operator {

	private static final String NAME = "stdopgreater";

	public String getName() {
		return NAME;
	}

	public Variant apply(Variant left, Variant right, boolean strict) {
		CompareResult result = left.compare(right, strict);
		return new Variant(result == CompareResult.CR_GT);
	}

	public Operator duplicate() {
		return new GreaterOperator();
	}

}
