/*
 * Matches FONT elements by tag name through NamedTagElementBase, so its empty tag index array is
 * never consulted. It exposes color, face and size as attributes, and because size is a boolean
 * name, a missing size yields the sentinel.
 */
package com.welvitro.testing;

import java.util.UUID;

class FontElement extends NamedTagElementBase
{
	//Type id
	//{72097756-1FCC-4099-9D1E-6A998244B443}
	private final static UUID typeId = UUID.fromString("72097756-1FCC-4099-9D1E-6A998244B443");

	//Tag names
	private final static String fontTagName = "FONT";

	//Property names
	private final static String[] stringAttributeNames = new String[] { "" };
	private final static String[] arrayAttributeNames = new String[] { "color", "face", "size" };
	
	//Supported tags
	private final static int[] tagTypeIds = new int[] { };
	
	public FontElement()
	{
		super(typeId, tagTypeIds, stringAttributeNames, arrayAttributeNames, fontTagName);		
	}
}
