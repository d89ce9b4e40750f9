/*
 * Matches PRE elements by case-insensitive tag name and reads one HTML attribute, wrap, through
 * HtmlElementBase, which turns a missing value into an empty string.
 */
package com.welvitro.testing;

import java.util.UUID;

class PreformattedElement extends NamedTagElementBase
{
	//Type id
	//{68FECC63-F95C-4755-88F0-5C8CFDAB0614}
	private final static UUID typeId = UUID.fromString("68FECC63-F95C-4755-88F0-5C8CFDAB0614");

	//Tag names
	private final static String tagName = "PRE";

	//Property names
	private final static String[] stringAttributeNames = new String[] { };
	private final static String[] arrayAttributeNames = new String[] { "wrap" };

	//Supported tags
	private final static int[] tagTypeIds = new int[] { };

	public PreformattedElement()
	{
		super(typeId, tagTypeIds, stringAttributeNames, arrayAttributeNames, tagName);		
	}
}
