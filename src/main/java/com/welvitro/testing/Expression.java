/*
 * A node of an expression tree: load configures it from options and reports success, and evaluate
 * computes its value.
 */
package com.welvitro.testing;

public interface Expression {
	Variant evaluate();

	boolean load(OptionsNode node);
}
