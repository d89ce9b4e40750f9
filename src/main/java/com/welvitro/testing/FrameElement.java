/*
 * Matches elements whose own tag kind equals FRAME_TOKEN, via TaggedElementBase, and exposes only
 * the src attribute. With no string attributes, every other name is unsupported.
 */
package com.welvitro.testing;

import java.util.UUID;

class FrameElement extends TaggedElementBase
{
	//Type Id
	//{F2FA2411-7759-4919-AE16-4DE5A0CC2D2F}	
	private final static UUID typeId = UUID.fromString("F2FA2411-7759-4919-AE16-4DE5A0CC2D2F");

	//Property names
	private final static String[] stringAttributeNames = new String[] { };
	private final static String[] arrayAttributeNames = new String[] { "src" };
	
	//Supported tags
	private final static int[] tagTypeIds = new int[] 
	{
		HtmlTagTypes.FRAME_TOKEN
	};

	public FrameElement()
	{
		super(typeId, tagTypeIds, stringAttributeNames, arrayAttributeNames);
	}
}
