/*
 * Evaluates two child expressions and combines them with an Operator named in the configuration.
 * load() builds both operands through the context and resolves the operator by name. evaluate()
 * then runs left, then right, then the operator with the context's strict flag.
 */
package com.welvitro.testing;

public class BinaryExpression extends BaseExpression {

	private static final String LEFT_KEY = "left";
	private static final String RIGHT_KEY = "right";
	private static final String OPERATION_KEY = "operation";
	
	private Expression leftOperand; // set by load()
	private Expression rightOperand; // set by load()
	private Operator operator; // set by load()

	public BinaryExpression(ExpressionContext ctx) {
		super(ctx);
	}

	public Variant evaluate() {
		if (leftOperand == null || rightOperand == null || operator == null)
			return new Variant(); // TODO - throw an exception?

		ExpressionContext ctx = this.getContext();
		Variant left = leftOperand.evaluate();
		Variant right = rightOperand.evaluate();

		Variant result = operator.apply(left, right, ctx.isStrict());
		return result;
	}

	/**
	 * Fields are cleared first and operator is assigned last, so any failed step leaves a null
	 * field and evaluate() returns an empty Variant.
	 */
	public boolean load(OptionsNode root) {
		leftOperand = null;
		rightOperand = null;
		operator = null;

		ExpressionContext ctx = this.getContext();

		leftOperand = ctx.loadNode(root, LEFT_KEY);
		if (leftOperand == null)
			return false;

		rightOperand = ctx.loadNode(root, RIGHT_KEY);
		if (rightOperand == null)
			return false;

		if (root.hasProperty(OPERATION_KEY)) {
			String opPropValue = null;
			try {
				opPropValue = root.getProperty(OPERATION_KEY).toStr();
			}
			catch (VariantException ex) {
				return false;
			}

			// The first registered table that knows the name is used, and getByName hands back a
			// fresh copy of the operator.
			OperatorTable table = ctx.findOperatorTable(opPropValue);
			if (table == null)
				return false;

			operator = table.getByName(opPropValue);
			if (operator==null)
				return false;
		}
		else {
			return false;
		}

		return true;
	}

}
