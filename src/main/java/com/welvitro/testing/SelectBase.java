/*
 * Shared logic for SELECT accessors. It classifies an element as none, single or multiple
 * selection, and it reads the selectedIndex and length DOM properties as integers.
 */
package com.welvitro.testing;

import java.util.concurrent.TimeoutException;

abstract class SelectBase implements ElementAccessor
{
	protected final int noneMode = 0;
	protected final int singleMode = 1;
	protected final int multipleMode = 2;
	
	public int getSelectMode(WebElement element)
	{
		int idx = WebNodeLookup.getCachedIndex(element);
		// Only SELECT elements (tag kind 22) have a select mode
		if (idx != HtmlTagNames.TAG_SELECT)
			return this.noneMode;
		try
		{
			// Any value other than "true", in any letter case, means single mode.
			if ("true".equalsIgnoreCase(element.getProperty("multiple")))
			{
				return this.multipleMode;
			}
			else
			{
				return this.singleMode;
			}
		}
		catch(TimeoutException exc)
		{
			return this.noneMode;
		}		
	}
	
	protected Object getSelectedIndex(String varName, WebElement element) throws PropertyException
	{
		try
		{
			// Catching Exception also turns a null or non-numeric value, which makes parseInt
			// fail, into PropertyException.
			return Integer.parseInt(element.getProperty("selectedIndex"));
		}
		catch(Exception exc)
		{ 
			throw new PropertyException(varName);
		}		
	}
	
	protected Object getLength(String varName, WebElement element) throws PropertyException
	{
		try
		{			
			return Integer.parseInt(element.getProperty("length"));
		}
		catch(Exception exc)
		{
			throw new PropertyException(varName);
		}
	}
	
}
