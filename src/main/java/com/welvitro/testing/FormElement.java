/*
 * Accessor for the form tag index. action and method are read as DOM properties, where the text
 * "null" becomes an empty string, and target is read as an HTML attribute.
 */
package com.welvitro.testing;

import java.util.UUID;

class FormElement extends HtmlElementBase
{	
	//Type id
	//{A5ACEC06-AC25-4468-A894-9F2545A0423E}
	private final static UUID typeId = UUID.fromString("A5ACEC06-AC25-4468-A894-9F2545A0423E");

	//Property names
	private final static String[] stringAttributeNames = new String[] { "action", "method" };
	private final static String[] arrayAttributeNames = new String[] { "target" };
 
	//Supported tags
	private final static int[] tagIds = new int[] 
	{		
		HtmlTagNames.TAG_FORM
	};

	public FormElement()
	{
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames);		
	}
}
