/*
 * Handles single-selection SELECT elements, exposing the item count as wItemCount and the selected
 * index as wSelectedItem through SelectBase helpers. ListBoxElement claims only multiple mode, so
 * at most one of the two matches a given element.
 */
package com.welvitro.testing;

import java.util.UUID;

class ComboBoxElement extends SelectBase
{
	//Property constants
	public final static String itemCountProperty = "wItemCount";
	public final static String selectedItemProperty = "wSelectedItem";
	
	//Type id
	//{849F0D9B-4E95-4015-AC00-CD500EA6206E}
	private final static UUID typeId = UUID.fromString("849F0D9B-4E95-4015-AC00-CD500EA6206E");
	
	public boolean supportsElement(WebElement element)
	{
		// Non-SELECT elements and timeouts give noneMode, so this accessor never matches them.
		return (getSelectMode(element) == this.singleMode);
	}
	
	public boolean supportsProperty(String varName)
	{
	  if (itemCountProperty.equalsIgnoreCase(varName)) 
	  {
	    return true;
	  }
	  if (selectedItemProperty.equalsIgnoreCase(varName)) 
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
		else if(selectedItemProperty.equalsIgnoreCase(varName))
		{
			return getSelectedIndex(varName, element);
		}  		
		throw new PropertyException(varName);
	}
	
	public UUID getTypeId()
	{
		return typeId;
	}
}
