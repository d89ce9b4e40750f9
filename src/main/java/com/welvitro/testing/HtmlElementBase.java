/*
 * Shared accessor for HTML elements described by a UUID, a list of tag indexes and two lists of
 * property names. supportsElement compares the element's cached index to the tag list. getProperty
 * resolves a name first among attributes read with getAttributes, then among DOM properties read
 * with getProperty. Names match case-insensitively, and timeouts become PropertyException.
 */
package com.welvitro.testing;

import java.util.UUID;
import java.util.concurrent.TimeoutException;

public abstract class HtmlElementBase implements ElementAccessor
{
	private final UUID typeId;
	private final String[] stringAttributeNames;
	private final String[] arrayAttributeNames;
	/**
	 * Protected so subclasses that override supportsElement can match against the same ids.
	 */
	protected final int[] tagIds;
	/**
	 * Names whose missing value is reported as a sentinel string instead of an empty string. The
	 * list is the same for every subclass.
	 */
	private final String[] booleanAttributeNames;

	public HtmlElementBase(UUID typeId, int[] tagIds, String[] stringAttributeNames, String[] arrayAttributeNames)
	{		
		this.typeId = typeId;
		this.tagIds = tagIds;
		this.stringAttributeNames = stringAttributeNames;
		this.arrayAttributeNames = arrayAttributeNames;
		this.booleanAttributeNames = new String[] { "checked", "disabled", "readOnly", "maxLength", "size", "colSpan", "rowSpan" };
	}

	public boolean supportsElement(WebElement element)
	{	
		// An empty tagIds array never matches, which is why subclasses that match by tag name pass
		// one and override this method.
		int idx = WebNodeLookup.getCachedIndex(element);				
		for(int i = 0; i < this.tagIds.length; i++)
		{
			if (idx == this.tagIds[i])
				return true;
		}		
		return false;
	}
	
	public boolean isBooleanAttribute(String attributeName)
	{
		for(int i = 0; i < this.booleanAttributeNames.length; i++)
		{
			// attributeName must not be null, because it is the receiver of equalsIgnoreCase.
			if (attributeName.equalsIgnoreCase(this.booleanAttributeNames[i]))
				return true;
		}		
		return false;
	}

	public boolean supportsProperty(String varName)
	{
		// Array attributes are searched first, so a name in both lists is treated as an attribute.
		if (indexOfArrayAttribute(varName) != -1)
		{
			return true;
		}
		if (indexOfStringAttribute(varName) != -1)
		{
			return true;
		}
		return false;
	}

	public Object getProperty(String varName, WebElement element) throws PropertyException
	{
		if (varName == null || element == null)
			throw new PropertyException(varName);

		int idx = indexOfArrayAttribute(varName);
		if (idx != -1)
		{
			try
			{
				// The stored spelling is sent, not varName. For example, InputElement asked for
				// "DISABLED" finds "disabled" at index 3 and reads that attribute. Because
				// disabled is a boolean name, it returns the sentinel when the value is missing.
				String[] result = element.getAttributes(new String[] { this.arrayAttributeNames[idx] });
				if (isBooleanAttribute(varName))
				{
					//If the value binded to this attribute is boolean
					if (result[0] == null || "null".equals(result[0]))
					{
						//Attribute is not binded in HTML, it's false
						return "TestComplete.CONST.NULL$OBJECT";
					}
					else
					{
						//Attribute is true
						return result[0];
					}
				}
				else
				{
					//If the value binded to this attribute is not boolean
					if (result[0] == null || "null".equals(result[0]))
					{
						//Attribute is not binded in HTML, it's empty string
						return "";
					}
					else
					{
						//Attribute has a value
						return result[0];
					}
				}				
			}
			catch (TimeoutException e)
			{
				throw new PropertyException(varName);
			}
		}
		else
		{
			idx = indexOfStringAttribute(varName);
			if (idx != -1)
			{
				try
				{
					String value = element.getProperty(stringAttributeNames[idx]);
					// Only the literal text "null" becomes an empty string. A Java null from
					// getProperty is returned as null.
					if ("null".equalsIgnoreCase(value))
					{
						return "";
					}
					else
					{
						return value;
					}
				}
				catch (TimeoutException e)
				{
					throw new PropertyException(varName);
				}
			}
		}

		throw new PropertyException(varName);
	}
	
	public UUID getTypeId()
	{				
		return this.typeId;
	}

	private int indexOfStringAttribute(String attribute)
	{
		if (attribute == null)
			return -1;
		for (int i = 0; i < this.stringAttributeNames.length; i++)
		{
			if (attribute.equalsIgnoreCase(this.stringAttributeNames[i]))
				return i;
		}
		return -1;
	}
	
	private int indexOfArrayAttribute(String attribute)
	{
		if (attribute == null)
			return -1;
		for(int i = 0; i < this.arrayAttributeNames.length; i++)
		{
			if (attribute.equalsIgnoreCase(this.arrayAttributeNames[i]))
				return i;
		}
		return -1;
	}
}
