/*
 * Matches the progress tag index. value is read as an HTML attribute and position as a DOM
 * property, and each gives an empty string when missing.
 */
package com.welvitro.testing;

import java.util.UUID;

class ProgressElement extends HtmlElementBase
{
	// Type id
	// {069B2597-DDCA-460c-BA1D-2D235689939D}
	private final static UUID typeId = UUID.fromString("069B2597-DDCA-460c-BA1D-2D235689939D");

	// Property names
	private final static String[] stringAttributeNames = new String[] { "position" };
	private final static String[] arrayAttributeNames = new String[] { "value" };

	//Supported tags
	private final static int[] tagIds = new int[] 
	{		
		HtmlTagNames.TAG_PROGRESS		
	};
	
	public ProgressElement()
	{
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames);
	}
}
