/*
 * Combines two operands with logical AND after converting each to boolean, under a fixed name that
 * DefaultOperatorTable looks up.
 */
package com.welvitro.testing;

public class AndOperator implements Operator {

	private static final String NAME = "stdopand";

	public String getName() {
		return NAME;
	}

	/**
	 * The strict flag is ignored; if either toBool() throws, the result is false.
	 */
	public Variant apply(Variant left, Variant right, boolean strict) {
		Variant result = null;
		try {
			boolean a = left.toBool();
			boolean b = right.toBool();

			boolean aLogicalAndB = a && b;
			result = new Variant(aLogicalAndB);
		}
		catch (VariantException ve) {
			result = new Variant(false); // can't convert to boolean
		}
		return result;
	}

	public Operator duplicate() {
		return new AndOperator();
	}

}
