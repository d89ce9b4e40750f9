/*
 * Variant of HtmlElementBase that matches elements by tag name, case-insensitively, instead of by
 * tag index. Attribute reading is inherited unchanged.
 */
package com.welvitro.testing;

import java.util.UUID;

abstract class NamedTagElementBase extends HtmlElementBase
{
	private final String tagName;

	public NamedTagElementBase(UUID typeId, int[] tagIds, String[] stringAttributeNames, String[] arrayAttributeNames, String tagName)
	{		
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames);		
		this.tagName = tagName;
	}	

	@Override
	public boolean supportsElement(WebElement element)
	{
		return this.tagName.equalsIgnoreCase(element.getTagName());
	}
}
