/*
 * TaggedElementBase matches this accessor by the element's own tag kind against BUTTON_TOKEN, and
 * HtmlElementBase serves accessKey, disabled and value. Because disabled is a boolean name, a
 * missing value comes back as the sentinel.
 */
package com.welvitro.testing;

import java.util.UUID;

class ButtonElement extends TaggedElementBase
{
	// Type id
	// {A827D62C-5FCF-4303-8B9A-274A13952FDF}
	private final static UUID typeId = UUID.fromString("A827D62C-5FCF-4303-8B9A-274A13952FDF");

	// Property names
	private final static String[] stringAttributeNames = new String[] { "" };
	private final static String[] arrayAttributeNames = new String[] { "accessKey", "disabled", "value" };

	// Supported tags
	private final static int[] tagTypeIds = new int[] 
	{	
		HtmlTagTypes.BUTTON_TOKEN
	};

	public ButtonElement()
	{
		super(typeId, tagTypeIds, stringAttributeNames, arrayAttributeNames);
	}
}
