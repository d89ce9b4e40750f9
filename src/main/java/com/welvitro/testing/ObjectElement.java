/*
 * Matches elements whose tag name equals "Object" in any letter case, so an OBJECT tag qualifies.
 * It reads align, codeBase, codeType and type as HTML attributes.
 */
package com.welvitro.testing;

import java.util.UUID;

class ObjectElement extends NamedTagElementBase
{
	// Type id
	// {C94C9DCC-BF8A-4e5c-9EB2-51CB7F4EAE04}
	private final static UUID typeId = UUID.fromString("C94C9DCC-BF8A-4e5c-9EB2-51CB7F4EAE04");

	// Property names
	private final static String[] stringAttributeNames = new String[] { };
	private final static String[] arrayAttributeNames = new String[] { "align", "codeBase", "codeType", "type" };

	
	//Tag names
	private final static int[] tagTypeIds = new int[] { };
	private final static String tagName = "Object";
	
	public ObjectElement()
	{
		super(typeId, tagTypeIds, stringAttributeNames, arrayAttributeNames, tagName);		
	}
}
