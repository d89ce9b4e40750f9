/*
 * Reads a WebElement property as an Integer, giving null on a timeout or an absent value.
 */
package com.welvitro.testing;

import java.util.concurrent.TimeoutException;

public class AttributeParser
{
	public static Integer readIntAttribute(WebElement element, String attributeName)
	{				
		String value;
		try
		{
			value = element.getProperty(attributeName);
		}
		catch (TimeoutException e)
		{			
			return null;
		}
		if (value == null)
			return null;
		// Non-numeric text throws NumberFormatException to the caller.
		return Integer.parseInt(value);
	}
}
