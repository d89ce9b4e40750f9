/*
 * Matches METER elements by tag name rather than tag index and exposes value as an HTML attribute.
 * HtmlElementBase reads it and returns an empty string when it is missing.
 */
package com.welvitro.testing;

import java.util.UUID;

class MeterElement extends NamedTagElementBase
{
	// Type id
	// {E8CEC98E-DEDE-4de8-AD97-C28CB4B1D918}
	private final static UUID typeId = UUID.fromString("E8CEC98E-DEDE-4de8-AD97-C28CB4B1D918");

	// Property names
	private final static String[] stringAttributeNames = new String[] { };
	private final static String[] arrayAttributeNames = new String[] { "value" };
	
	//Tag names
	private final static int[] tagIds = new int[] {  };
	private final static String tagName = "METER";
	
	public MeterElement()
	{
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames, tagName);
	}
}
