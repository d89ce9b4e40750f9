/*
 * Gives HtmlElementBase a fixed UUID, the legend tag index, and the accessKey and align attribute
 * names. Each is returned as an empty string when the element lacks it.
 */
package com.welvitro.testing;

import java.util.UUID;

class LegendElement extends HtmlElementBase
{
	// Type id
	// {35D0B175-25AD-49ce-AA69-96EFC46848CA}
	private final static UUID typeId = UUID.fromString("35D0B175-25AD-49ce-AA69-96EFC46848CA");

	// Property names
	private final static String[] stringAttributeNames = new String[] { };
	private final static String[] arrayAttributeNames = new String[] { "accessKey", "align" };

	// Supported tags
	private final static int[] tagIds = new int[] 
	{
		HtmlTagNames.TAG_LEGEND
	};

	public LegendElement()
	{
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames);
	}
}
