/*
 * Holds the ExpressionContext each expression uses to load child nodes and to evaluate literals.
 */
package com.welvitro.testing;

public abstract class BaseExpression implements Expression {
	private ExpressionContext context;
	
	public BaseExpression(ExpressionContext ctx) {
		this.context = ctx;
	}
	
	public ExpressionContext getContext() {
		return this.context;
	}
	
}
