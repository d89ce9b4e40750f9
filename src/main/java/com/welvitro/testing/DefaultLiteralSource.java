/*
 * Recognises literals by a type prefix and turns them into Variants of string, int, double or
 * boolean type.
 */
package com.welvitro.testing;

public class DefaultLiteralSource implements LiteralSource {
	private static final String STR_PREFIX = "ConstStr:";
	private static final String INT_PREFIX = "ConstInt:";
	private static final String FLOAT_PREFIX = "ConstFloat:";
	private static final String BOOL_PREFIX = "ConstBool:";
	
	public DefaultLiteralSource() {
	}
	
	/**
	 * The prefix test is case-sensitive, so "constint:5" is not supported.
	 */
	public boolean supports(String raw) {
		if (raw.startsWith(STR_PREFIX)) {
			return true;
		}
		if (raw.startsWith(INT_PREFIX)) {
			return true;
		}
		if (raw.startsWith(FLOAT_PREFIX)) {
			return true;
		}
		if (raw.startsWith(BOOL_PREFIX)) {
			return true;
		}
		return false;
	}

	public Literal getLiteral(String raw) {
		if (!supports(raw)) return null;
		
		ParsedLiteral literal = new ParsedLiteral();
		if (!literal.setValue(raw)) {
			return null;
		}
		
		return literal;
	}
	
	/**
	 * Dispatches on literal.getType(), which must equal a prefix including its colon, ignoring
	 * case. A number that fails to parse, or an unknown type, gives an empty Variant.
	 */
	public Variant evaluate(Literal literal) {
		if (!supports(literal.getRaw()))
			return new Variant();
		
		String type = literal.getType();
		String value = literal.getValue();
		
		if (type.equalsIgnoreCase(STR_PREFIX)) {
			return new Variant(value);
		}
		if (type.equalsIgnoreCase(INT_PREFIX)) {
			try { 
				int i = Integer.parseInt(value);
				return new Variant(i);
			}
			catch (NumberFormatException nfe) {
				return new Variant();
			}
		}
		if (type.equalsIgnoreCase(FLOAT_PREFIX)) {
			try { 
				double d = Double.parseDouble(value);
				return new Variant(d);
			}
			catch (NumberFormatException nfe) {
				return new Variant();
			}
		}
		if (type.equalsIgnoreCase(BOOL_PREFIX)) {
			// Only "true" in any case is true; "1" or "yes" give false.
			boolean result = value.equalsIgnoreCase("true");
			return new Variant(result);
		}
		
		return new Variant();
	}
}
