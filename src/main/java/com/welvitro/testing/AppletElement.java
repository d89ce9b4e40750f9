/*
 * Registers the applet tag index with a fixed UUID and three attribute names. HtmlElementBase does
 * all matching and reading from these static arrays.
 */
package com.welvitro.testing;

import java.util.UUID;

class AppletElement extends HtmlElementBase
{
	//Type id
	//{1126E072-C56F-4e59-805D-444721250E4F}
	private final static UUID typeId = UUID.fromString("1126E072-C56F-4e59-805D-444721250E4F"); 
	
	//Property names
	private final static String[] stringAttributeNames = new String[] { "" };
	private final static String[] arrayAttributeNames =  new String[] { "align", "alt", "codeBase" };
	
	//Supported tags
	private final static int[] tagIds = new int[] 
	{
		HtmlTagNames.TAG_APPLET
	};

	public AppletElement()
	{
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames);		
	}
}
