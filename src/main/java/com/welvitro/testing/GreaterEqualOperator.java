/*
 * True when the left operand compares greater than or equal to the right; two differing booleans
 * compare as CR_NOT_EQUAL and so give false.
 */
package com.welvitro.testing;

public class GreaterEqualOperator implements Operator {
	
	private static final String NAME = "stdopgreatereq";
	
	public String getName() {
		return NAME;
	}

	public Variant apply(Variant left, Variant right, boolean strict) {
		CompareResult result = left.compare(right, strict);
	    return new Variant((result == CompareResult.CR_GT) || (result == CompareResult.CR_EQUAL));
	}

	public Operator duplicate() {
		return new GreaterEqualOperator();
	}

}
