/*
 * Handles SELECT elements in multiple-selection mode. It exposes wItemCount as the option count
 * and wFocus as the selectedIndex DOM property, both parsed to Integer by SelectBase.
 * ComboBoxElement covers single mode, so the two never match the same element.
 */
package com.welvitro.testing;

import java.util.UUID;

class ListBoxElement extends SelectBase
{
	//Property constants
	public final static String itemCountProperty = "wItemCount";
	public final static String focusProperty = "wFocus";
	
	//Type id
	//{CA136483-03B9-4a58-9B3C-C1491FE343C1}
	private final static UUID typeId = UUID.fromString("CA136483-03B9-4a58-9B3C-C1491FE343C1");
	
	public boolean supportsElement(WebElement element)
	{
		// Only multipleMode selects this accessor, and that mode means the multiple property read
		// "true".
		return getSelectMode(element) == multipleMode;
	}
	
	public boolean supportsProperty(String varName)
	{
		if(itemCountProperty.equalsIgnoreCase(varName))
		{
			return true;
		}
		else if(focusProperty.equalsIgnoreCase(varName))
		{
			return true;
		}
		return false;
	}
	
	public Object getProperty(String varName, WebElement element) throws PropertyException
	{
		if(itemCountProperty.equalsIgnoreCase(varName))
		{
			return getLength(varName, element);
		}
		else if(focusProperty.equalsIgnoreCase(varName))
		{
			return getSelectedIndex(varName, element);
		}  		
		throw new PropertyException(varName);
	}
	
	public UUID getTypeId()
	{
		return ListBoxElement.typeId;
	}
}
