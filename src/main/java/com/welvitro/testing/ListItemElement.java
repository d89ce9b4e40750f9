/*
 * Matches LI elements by case-insensitive tag name through NamedTagElementBase, leaving its tag
 * index array empty. It reads value as an HTML attribute, giving an empty string when absent.
 */
package com.welvitro.testing;

import java.util.UUID;

class ListItemElement extends NamedTagElementBase
{
	//Type id
	//{B274E1FF-D78A-48c7-A454-4086C05AC8A7}
	private final static UUID typeId = UUID.fromString("B274E1FF-D78A-48c7-A454-4086C05AC8A7");

	//Property names
	private final static String[] stringAttributeNames = new String[] { };
	private final static String[] arrayAttributeNames = new String[] { "value" };

	//Tag names
	private final static int[] tagTypeIds = new int[] {  };
	private final static String tagName = "LI";
	
	public ListItemElement()
	{
		super(typeId, tagTypeIds, stringAttributeNames, arrayAttributeNames, tagName);
	}
}
