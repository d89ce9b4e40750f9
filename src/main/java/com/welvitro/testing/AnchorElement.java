/*
 * Describes one element type for the registry. It supplies a fixed UUID, the one cached tag index
 * it matches and the attribute names that HtmlElementBase reads through its shared property
 * lookup.
 */
package com.welvitro.testing;

import java.util.UUID;

class AnchorElement extends HtmlElementBase
{
	//Type id
	//{5FF46DAC-DABF-4beb-8878-F90ABBDDBCB4}
	private final static UUID typeId = UUID.fromString("5FF46DAC-DABF-4beb-8878-F90ABBDDBCB4");

	//Property names
	private final static String[] stringAttributeNames = new String[] { "" };
	private final static String[] arrayAttributeNames = new String[] { "accessKey", "alt", "href", "target" };
	
	//Supported tags
	private final static int[] tagTypeIds = new int[] 
	{		
		HtmlTagNames.TAG_AREA
	};
		
	public AnchorElement()
	{
		super(typeId, tagTypeIds, stringAttributeNames, arrayAttributeNames);		
	}
}
