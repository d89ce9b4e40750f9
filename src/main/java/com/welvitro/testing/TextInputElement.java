/*
 * Matches the textarea tag index. value is read as a DOM property, with the text "null" mapped to
 * an empty string, and four names are read as attributes, three of them boolean.
 */
package com.welvitro.testing;

import java.util.UUID;

class TextInputElement extends HtmlElementBase
{
	// Type id
	// {A32C0AC5-F5A9-4a00-A748-9041CA70410E}
	private final static UUID typeId = UUID.fromString("A32C0AC5-F5A9-4a00-A748-9041CA70410E");
	
	// Property names
	private final static String[] stringAttributeNames = new String[] { "value" };
	private final static String[] arrayAttributeNames = new String[] { "accessKey", "disabled", "maxLength", "readOnly"};
	
	// Supported tags
	private final static int[] tagIds = new int[] 
	{ 
		HtmlTagNames.TAG_TEXTAREA
	};
		
	public TextInputElement()
	{
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames);		
	}
	
}
