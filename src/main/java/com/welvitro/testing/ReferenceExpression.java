/*
 * Leaf expression holding a literal read from the "value" property, evaluated through the
 * context's literal sources.
 */
package com.welvitro.testing;

public class ReferenceExpression extends BaseExpression {

	private static final String VALUE_KEY = "value";
	private Literal literal; // set by load()

	public ReferenceExpression(ExpressionContext ctx) {
		super(ctx);
	}

	/**
	 * The source is looked up again at evaluation time, so if no source supports the raw text any
	 * longer the context returns null; an unloaded expression gives an empty Variant.
	 */
	public Variant evaluate() {
		if (this.literal != null) {
			ExpressionContext ctx = this.getContext();
			return ctx.evaluateLiteral(this.literal);
		}
		return new Variant();
	}

	public boolean load(OptionsNode root) {
		try {
			literal = null;

			String value = root.getProperty(VALUE_KEY).toStr();
			LiteralSource src = this.getContext().findLiteralSource(value);
			if (src == null)
				return false;

			Literal lit = src.getLiteral(value);
			if (lit == null)
				return false;

			this.literal = lit;
		}
		catch (Exception ex) {
			return false;
		}

		return true;
	}

}
