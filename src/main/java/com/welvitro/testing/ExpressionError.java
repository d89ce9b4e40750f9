/*
 * Failure kinds an ExpressionException carries: unparseable syntax or an empty expression.
 */
package com.welvitro.testing;

public enum ExpressionError {
	InvalidSyntax,
	EmptyExpression
}
