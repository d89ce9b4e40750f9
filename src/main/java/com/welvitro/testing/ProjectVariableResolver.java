/*
 * Literal source for "PrjVar:" literals that looks up the text after the colon in the variable map
 * that NameMappingParser reads from the stream.
 */
package com.welvitro.testing;

import java.util.Map;

public class ProjectVariableResolver implements LiteralSource
{
	private static final String PREFIX = "PrjVar:";
	Map variables;

	public ProjectVariableResolver(Map variables)
	{
		this.variables = variables;
	}

	public boolean supports(String literal)
	{
		if (literal.startsWith(PREFIX))
		{
			return true;
		}

		return false;
	}

	public Literal getLiteral(String literal)
	{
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
		if (!supports(literal.getRaw()))
		{
			return new Variant();
		}

		// "PrjVar:Host" looks up "Host"; an unknown name, like an unsupported literal, yields an
		// empty Variant.
		String name = literal.getValue();

		if (!variables.containsKey(name))
		{
			return new Variant();
		}

		// The map's own Variant instance is returned, so callers share it.
		Variant v = (Variant)variables.get(name);
		return v;
	}
}
