/*
 * Answers one boolean property, wChecked, by reading the element's checked DOM property. It
 * matches elements by their cached index and implements ElementAccessor directly rather than
 * through HtmlElementBase.
 */
package com.welvitro.testing;

import java.util.UUID;
import java.util.concurrent.TimeoutException;

public class CheckboxElement implements ElementAccessor
{
	public static final String checkedProperty =  "wChecked";
	private final UUID typeId = UUID.fromString("EF45D85C-3588-4f98-9140-405DEFA13445");
	
	public boolean supportsProperty(String varName)
	{
		return checkedProperty.equalsIgnoreCase(varName);
	}
	
	public Object getProperty(String varName, WebElement element) throws PropertyException
	{
		if (checkedProperty.equalsIgnoreCase(varName))
		{
			try
			{
				// Any value other than "true" in any letter case, including null, yields false.
				return ("true".equalsIgnoreCase(element.getProperty("checked")));
			}
			catch(TimeoutException exc)
			{
				throw new PropertyException(varName);
			}
		}
		throw new PropertyException(varName);
	}
	
	public UUID getTypeId()
	{
		return typeId;
	}
	
	public boolean supportsElement(WebElement element)
	{
		return WebNodeLookup.getCachedIndex(element) == HtmlTagNames.TAG_RADIOBUTTON;
	}
}
