/*
 * Supplies expression literals prefixed "DispValue:" or "CustomDispValue:" by resolving the text
 * after the colon as a path against the process node given at construction. supports filters on
 * the prefix, getLiteral wraps the raw text in a ParsedLiteral, and evaluate picks a branch from
 * the literal's type. NameMappingItem.matches registers one of these bound to the node being
 * tested, so such literals read their values from that node.
 */
package com.welvitro.testing;

public class DisplayValueResolver implements LiteralSource
{
	private static final String DISP_PREFIX = "DispValue:";
	private static final String CUSTOM_DISP_PREFIX = "CustomDispValue:";
	
	/**
	 * Node that every path is resolved against; fixed for the resolver's lifetime.
	 */
	private ProcessNode project;
	
	public DisplayValueResolver(ProcessNode project)
	{
		this.project = project;
	}
	
	public boolean supports(String literal)
	{
		// The prefix test is case-sensitive, while evaluate compares types case-insensitively.
		if (!literal.startsWith(DISP_PREFIX) && !literal.startsWith(CUSTOM_DISP_PREFIX))
		{
			return false;
		}
		
		return true;	
	}
	
	public Literal getLiteral(String literal)
	{
		// Unsupported text yields null so the expression context can try another registered
		// literal source.
		if (!supports(literal))
		{
			return null;
		}
		
		ParsedLiteral pl = new ParsedLiteral();
		
		if (!pl.setValue(literal))
		{
			return null;
		}
		
		return pl;
		
	}
	
	public Variant evaluate(Literal literal)
	{
		Variant V;

		// Literals from other sources give an empty Variant rather than null.
		if (!supports(literal.getRaw()))
		{
			return new Variant();
		}
		
		// The type keeps the colon, so "DispValue:Caption" gives type "DispValue:" and value
		// "Caption", and the comparisons below match the type against the prefix constants.
		String type = literal.getType();
		
		if (type.equalsIgnoreCase(DISP_PREFIX))
		{
			V = resolveDisplayValue(literal);
		}
		else if (type.equalsIgnoreCase(CUSTOM_DISP_PREFIX))
		{
			V = resolveCustomDisplayValue(literal);
		}
		else
		{
			V = new Variant();
		}
		
		return V;
	}
	
	private Variant resolveDisplayValue(Literal literal)
	{
		String value = literal.getValue();
		return PathResolver.resolve(project, value);
	}
	
	/**
	 * Resolves the same way as resolveDisplayValue: the text after the first colon is used as a
	 * path on project.
	 */
	private Variant resolveCustomDisplayValue(Literal literal)
	{
		String value = literal.getValue();
		return PathResolver.resolve(project, value);
	}
}
