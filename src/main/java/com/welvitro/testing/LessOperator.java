/*
 * True only when Variant.compare reports CR_LESS; for example, int 3 against string "7" converts
 * "7" to 7 and yields true.
 */
package com.welvitro.testing;

public class LessOperator implements Operator {

	private static final String NAME = "stdopless";

	public String getName() {
		return NAME;
	}

	public Variant apply(Variant left, Variant right, boolean strict) {
		CompareResult result = left.compare(right, strict);
		return new Variant(result == CompareResult.CR_LESS);
	}

	public Operator duplicate() {
		return new LessOperator();
	}

}
