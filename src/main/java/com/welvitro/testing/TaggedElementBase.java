package com.welvitro.testing;

import java.util.UUID;

/**
 * Matches on the element's own tag kind instead of WebNodeLookup's cached index.
 */
abstract class TaggedElementBase extends HtmlElementBase
{
	public TaggedElementBase(UUID typeId, int[] tagIds, String[] stringAttributeNames, String[] arrayAttributeNames)
    {
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames);	
    }

	@Override
	public boolean supportsElement(WebElement element)
	{
		int idx = element.getTagKind();
		for (int i = 0; i < this.tagIds.length; i++)
		{
			if (idx == this.tagIds[i])
				return true;
		}		
		return false;		
	}
}
