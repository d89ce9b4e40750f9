/*
 * True on CR_LESS or CR_EQUAL; equal booleans give true, while differing booleans give false
 * because compare reports CR_NOT_EQUAL.
 */
package com.welvitro.testing;

public class LessEqualOperator implements Operator {

	private static final String NAME = "stdoplesseq";
	
	public String getName() {
		return NAME;
	}

	public Variant apply(Variant left, Variant right, boolean strict) {
		CompareResult cmp = left.compare(right, strict);
		return new Variant((cmp == CompareResult.CR_LESS) || (cmp == CompareResult.CR_EQUAL));
	}

	public Operator duplicate() {
		return new LessEqualOperator();
	}

}
