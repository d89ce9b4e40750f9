/*
 * Registers the panel tag index with a fixed UUID and a single align attribute, which
 * HtmlElementBase returns as an empty string when the element has no value.
 */
package com.welvitro.testing;

import java.util.UUID;

class DivElement extends HtmlElementBase
{
	// Type id
	// {AE63BF7A-B6F2-4b28-8B60-58933AC13945}
	private final static UUID typeId = UUID.fromString("AE63BF7A-B6F2-4b28-8B60-58933AC13945");

	// Property names
	private final static String[] stringAttributeNames = new String[] { "" };
	private final static String[] arrayAttributeNames = new String[] { "align" };

	// Supported tags
	private final static int[] tagIds = new int[] 
	{ 
		HtmlTagNames.TAG_PANEL
	};

	public DivElement()
	{
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames);
	}
}
