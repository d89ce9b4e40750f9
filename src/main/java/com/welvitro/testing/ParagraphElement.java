/*
 * Matches P elements by tag name through NamedTagElementBase and exposes the align attribute,
 * returned as an empty string when absent. Its tag index array stays empty.
 */
package com.welvitro.testing;

import java.util.UUID;

class ParagraphElement extends NamedTagElementBase
{
	//Type id
	//{722386F5-0748-48c1-A404-0C303863714D}
	private final static UUID typeId = UUID.fromString("722386F5-0748-48c1-A404-0C303863714D");

	//Tag names
	private final static String tagName = "P";

	//Property names
	private final static String[] stringAttributeNames = new String[] { };
	private final static String[] arrayAttributeNames = new String[] {"align"};
	
	//Supported tags
	private final static int[] tagTypeIds = new int[] { };
	
	public ParagraphElement()
	{
		super(typeId, tagTypeIds, stringAttributeNames, arrayAttributeNames, tagName);		
	}
}
