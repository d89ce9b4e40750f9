/*
 * Matches elements whose own tag kind is EMBOBJECT_TOKEN, through TaggedElementBase, and reads
 * align, src and type as HTML attributes. Any absent attribute comes back as an empty string.
 */
package com.welvitro.testing;

import java.util.UUID;

class InputImageElement extends TaggedElementBase
{
	// Type id
	// {1FD849E7-44C4-460f-8F51-ABC06B9089E9}
	private final static UUID typeId = UUID.fromString("1FD849E7-44C4-460f-8F51-ABC06B9089E9");

	// Property names
	private final static String[] stringAttributeNames = new String[] { "" };
	private final static String[] arrayAttributeNames = new String[] { "align", "src", "type" };

	// Supported tags
	private final static int[] tagTypeIds = new int[] 
	{
		HtmlTagTypes.EMBOBJECT_TOKEN
	};

	public InputImageElement()
	{
		super(typeId, tagTypeIds, stringAttributeNames, arrayAttributeNames);
	}
}
