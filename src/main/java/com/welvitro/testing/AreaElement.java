/*
 * Supplies HtmlElementBase with a fixed type UUID, one cached tag index to match, and the
 * accessKey, href and target attribute names, which are read through getAttributes.
 */
package com.welvitro.testing;

import java.util.UUID;

class AreaElement extends HtmlElementBase
{
	// Type id
	// {792B8251-9B71-4303-BE27-6AD89CAE7F9C}
	private final static UUID typeId = UUID.fromString("792B8251-9B71-4303-BE27-6AD89CAE7F9C");

	// Property names
	private final static String[] stringAttributeNames = new String[] { "" };
	private final static String[] arrayAttributeNames = new String[] { "accessKey", "href", "target" };

	// Supported tags
	private final static int[] tagIds = new int[] 
	{ 
		HtmlTagNames.TAG_LINK
	};

	public AreaElement()
	{
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames);		
	}
}
