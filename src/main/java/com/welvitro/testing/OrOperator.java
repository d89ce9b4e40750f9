/*
 * Combines two operands with logical OR after converting each to boolean.
 */
package com.welvitro.testing;

public class OrOperator implements Operator {

	private static final String NAME = "stdopor";
	
	public String getName() {
		return NAME;
	}

	/**
	 * The strict flag is ignored; if either conversion throws, the result is false even when the
	 * other operand is true.
	 */
	public Variant apply(Variant left, Variant right, boolean strict) {
		Variant result = null;
		try {
			boolean a = left.toBool();
			boolean b = right.toBool();

			boolean aLogicalOrB = a || b;
			result = new Variant(aLogicalOrB);
		}
		catch(VariantException ve) {
			result =  new Variant(false); // can't convert to boolean
		}
		return result;
	}

	public Operator duplicate() {
		return new OrOperator();
	}

}
