/*
 * Exposes a text field's value and selection for elements whose cached index is TAG_PASSWORD,
 * TAG_SEARCHBOX or TAG_TEXTBOX. wText returns the value DOM property, and wSelectionStart and
 * wSelectionEnd parse the selection offsets through AttributeParser. wSelection cuts the value
 * between those two offsets.
 */
package com.welvitro.testing;

import java.util.UUID;
import java.util.concurrent.TimeoutException;

class TextSelectionAccessor extends ElementBase
{
	//Type id
	//{034EAF95-9D63-490e-9D82-CB3100484413}
	private final static UUID typeId = UUID.fromString("034EAF95-9D63-490e-9D82-CB3100484413");

	//Selection source property names
	public final static String textProperty = "wText";
	public final static String selectionProperty = "wSelection";
	public final static String selectionStartProperty = "wSelectionStart";
	public final static String selectionEndProperty = "wSelectionEnd";
	
	//Property names
	private final  String selectionStartAttribute = "selectionStart";
	private final  String selectionEndAttribute = "selectionEnd";

	//Supported tag kind ids
	private final int[] validTagIds = new int[]
	{
		HtmlTagNames.TAG_PASSWORD,
		HtmlTagNames.TAG_SEARCHBOX,
		HtmlTagNames.TAG_TEXTBOX
	};
	/**
	 * Names accepted by supportsProperty, compared case-insensitively. getProperty must handle
	 * each of them.
	 */
	private final String[] propertyNames = new String[]
	{
		textProperty,
		selectionProperty,
		selectionStartProperty,
		selectionEndProperty
	};
	
	public TextSelectionAccessor()
    {
        super(typeId);
    }

    @Override
    public boolean supportsProperty(String varName)
    {
    	for (int i = 0; i < this.propertyNames.length; i++)
    	{
    		if (this.propertyNames[i].equalsIgnoreCase(varName))
    			return true;
    	}
		return false;
    }

    @Override
    public Object getProperty(String varName, WebElement element) throws PropertyException
	{					
		if (textProperty.equalsIgnoreCase(varName))
		{
			return readText(element);
		}
		if (selectionProperty.equalsIgnoreCase(varName))
		{
			// Example: value "hello world" with start 6 and end 11 yields "world". Offsets must
			// satisfy 0 <= start <= end <= length, or substring throws
			// StringIndexOutOfBoundsException.
			String text = readText(element);
			int start = readSelectionStart(element);
			int end = readSelectionEnd(element);
			return text.substring(start, end);
		}
		if (selectionStartProperty.equalsIgnoreCase(varName))
		{			
			return readSelectionStart(element);
		}
		if (selectionEndProperty.equalsIgnoreCase(varName))
		{
			return readSelectionEnd(element);
		}
		throw new PropertyException(varName);
	}
	
	private int readSelectionStart(WebElement element) throws PropertyException
	{
		Integer value = AttributeParser.readIntAttribute(element, this.selectionStartAttribute);
		if (value != null)
			return value;
		// A timeout or absent value is reported with the DOM name selectionStart, not the
		// requested property name.
		throw new PropertyException(selectionStartAttribute);
	}
	
	private int readSelectionEnd(WebElement element) throws PropertyException
	{
		Integer value = AttributeParser.readIntAttribute(element, this.selectionEndAttribute);
		if (value != null)
			return value;
		throw new PropertyException(selectionEndAttribute);
	}
	
	private String readText(WebElement element) throws PropertyException
	{
		try
		{
			return element.getProperty("value");
		}
		catch(TimeoutException exc)
		{
			// Timeouts are reported under wText even when the text was read for wSelection.
			throw new PropertyException(textProperty);
		}
	}
	
	public boolean supportsElement(WebElement element)
	{
		// Search boxes also match RangeInputElement, so both accessors apply to them, and their
		// property names do not overlap.
		int idx = WebNodeLookup.getCachedIndex(element);
		for (int i = 0; i < this.validTagIds.length; i++)
		{
			if (this.validTagIds[i] == idx)
				return true;
		}
		return false;		
	}
	
}
