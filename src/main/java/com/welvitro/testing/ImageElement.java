/*
 * Matches the image tag index and reads align, alt and src as HTML attributes. An absent value
 * comes back as an empty string because none of these is a boolean name.
 */
package com.welvitro.testing;

import java.util.UUID;

class ImageElement extends HtmlElementBase
{
	// Type id
	// {10B869FA-5A1F-4600-9966-5FE9A62C7710}
	private final static UUID typeId = UUID.fromString("10B869FA-5A1F-4600-9966-5FE9A62C7710");

	// Property names
	private final static String[] stringAttributeNames = new String[] { };
	private final static String[] arrayAttributeNames = new String[] { "align", "alt", "src" };

	// Supported tags
	private final static int[] tagIds = new int[] 
	{		
		HtmlTagNames.TAG_IMAGE
	};
	
	public ImageElement()
	{
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames);
	}
}
