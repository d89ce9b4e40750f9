/*
 * Services shared by an expression tree: creating expressions by type id, registering and finding
 * operator tables and literal sources, the strict flag, and loading the root node.
 */
package com.welvitro.testing;

import java.util.UUID;

public interface ExpressionContext {
	// Nested expressions
	Expression createExpression(UUID nodeID);
	
	// Operator tables
	public UUID registerOperatorTable(OperatorTable operators);
	public void removeOperatorTable(UUID tableID);
	public OperatorTable getOperatorTable(UUID tableID);
	
	// Literal tables
	public UUID registerLiteralSource(LiteralSource literal);
	public void removeLiteralSource(UUID sourceID);
	public LiteralSource getLiteralSource(UUID sourceID);
	
	Variant evaluateLiteral(Literal literal);
	LiteralSource findLiteralSource(String raw);
	
	OperatorTable findOperatorTable(String op);
	
	boolean isStrict(); // indicates we need case- sensitive operations
	
	boolean loadRoot(OptionsNode node);
	/**
	 * Returns null when the property is missing or the node cannot be built.
	 */
	Expression loadNode(OptionsNode parentNode, String nodeName);
	Expression getRoot();
}
