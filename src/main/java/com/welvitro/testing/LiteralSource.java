package com.welvitro.testing;

/**
 * The three methods are consulted in this order by load and evaluate.
 */
public interface LiteralSource {
	// Returns True when can parse the literal which is passed into it
	boolean supports(String literalRaw);
	
	// getLiteral: Returns Literal when supported, or null if not supported
	Literal getLiteral(String literalRaw);
	
	// Doesn't need to check if literal is supported
	Variant evaluate(Literal literal);
}
