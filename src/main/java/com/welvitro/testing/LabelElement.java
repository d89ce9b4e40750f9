/*
 * Matches the label tag index and exposes accessKey and for as HTML attributes. With no string
 * attributes, no DOM property is read for this type.
 */
package com.welvitro.testing;

import java.util.UUID;

class LabelElement extends HtmlElementBase
{
	// Type id
	// {47E18AB2-9EC1-45a4-9E4C-E9BB609310CD}
	private final static UUID typeId = UUID.fromString("47E18AB2-9EC1-45a4-9E4C-E9BB609310CD");

	// Property names
	private final static String[] stringAttributeNames = new String[] { };
	private final static String[] arrayAttributeNames = new String[] { "accessKey", "for" };

	// Supported tags
	private final static int[] tagIds = new int[] 
	{		
		HtmlTagNames.TAG_LABEL
	};

	public LabelElement()
	{
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames);
	}
}
