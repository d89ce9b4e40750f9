/*
 * Matches elements whose tag kind is INPUT_TOKEN. defaultChecked, checked and value are read as
 * DOM properties and the rest as attributes. disabled, maxLength, readOnly and size are boolean
 * names, so a missing value yields the sentinel.
 */
package com.welvitro.testing;

import java.util.UUID;

class InputElement extends TaggedElementBase
{
	// Type id
	// {E6735C3E-ED7B-41cb-9224-374CBCD34BF8}
	private final static UUID typeId = UUID.fromString("E6735C3E-ED7B-41cb-9224-374CBCD34BF8");

	// Property names
	private final static String[] stringAttributeNames = new String[] { "defaultChecked", "checked", "value" };
	private final static String[] arrayAttributeNames = new String[] 
	{	
		"accessKey", "align", "alt", "disabled", "maxLength", "multiple", "readOnly", "size", "src", "type" 
	};

	// Supported tags
	private final static int[] tagIds = new int[] 
	{ 
		HtmlTagTypes.INPUT_TOKEN
	};

	public InputElement()
	{
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames);		
	}
}
