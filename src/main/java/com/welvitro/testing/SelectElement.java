/*
 * Exposes selectedIndex, length and value of SELECT elements as DOM properties, and disabled,
 * multiple and size as attributes. disabled and size are boolean names, so their missing values
 * give the sentinel.
 */
package com.welvitro.testing;

import java.util.UUID;

class SelectElement extends HtmlElementBase
{
	// Type id
	// {C0481E7C-1325-454c-B7D7-993B4C1ECA1C}
	private final static UUID typeId = UUID.fromString("C0481E7C-1325-454c-B7D7-993B4C1ECA1C");

	// Property names
	private final static String[] stringAttributeNames = new String[] { "selectedIndex", "length", "value" };
	private final static String[] arrayAttributeNames = new String[] { "disabled", "multiple", "size" };
	
	// Supported tags
	private final static int[] tagIds = new int[] 
	{ 
		HtmlTagNames.TAG_SELECT
	};

	public SelectElement()
	{
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames);
	}
}
