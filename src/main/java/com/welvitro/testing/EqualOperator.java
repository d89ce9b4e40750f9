/*
 * Tests equality with Variant.matches, which converts the right operand to the left operand's
 * type, so int 5 equals string "5".
 */
package com.welvitro.testing;

public class EqualOperator implements Operator {

	private static final String NAME = "stdopequal";
	
	public String getName() {
		return NAME;
	}

	public Variant apply(Variant left, Variant right, boolean strict) {
		boolean a = left.matches(right, strict);		
		return new Variant(a);
	}

	public Operator duplicate() {
		return new EqualOperator();
	}

}
