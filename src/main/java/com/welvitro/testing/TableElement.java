/*
 * Adds two computed properties to the table accessor. wRowCount is the size of the rows
 * collection, and wColumnCount followed by a row number is the size of that row's cells
 * collection. Both are read through the element's owner, and other names go to HtmlElementBase.
 */
package com.welvitro.testing;

import java.util.UUID;
import java.util.concurrent.TimeoutException;

class TableElement extends HtmlElementBase
{
	private final String rowCountProperty = "wRowCount";
	private final String columnCountProperty = "wColumnCount";
	private final static int[] tagIds = new int[] 
	{
		HtmlTagNames.TAG_TABLE
	};
	private final static UUID typeId = UUID.fromString("69A5AA4A-5A16-40b1-BDAB-DA3D1D487AD4");
	private final static String[] stringAttributeNames = new String[] { };
	private final static String[] arrayAttributeNames = new String[] { "align", "cellPadding", "cellSpacing" };
	
	public TableElement()
	{
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames);		
	}
	
	@Override
	public boolean supportsProperty(String varName)
	{
		if (super.supportsProperty(varName))
			return true;
		
		// wRowCount matches in any letter case, but startsWith matches the column prefix
		// case-sensitively.
		if (this.rowCountProperty.equalsIgnoreCase(varName))
		{
			return true;
		}
		else if (varName.startsWith(this.columnCountProperty))
		{
			return true;
		}
		return false;
	}
	
	@Override
	public Object getProperty(String varName, WebElement element) throws PropertyException
	{
		
		if (this.rowCountProperty.equalsIgnoreCase(varName))
		{
			try
			{
				return element.getOwner().getCollection(element, "rows").length;
			}
			catch(TimeoutException e)
			{
				throw new PropertyException(varName);
			}
			
		}		
		else if (varName.startsWith(this.columnCountProperty))
		{
			// The row index follows the property name, e.g. "wColumnCount2"
			try
			{
				// Example: "wColumnCount2" drops its 12-character prefix to give row 2. A missing
				// or non-numeric suffix throws NumberFormatException, and an index past the last
				// row throws ArrayIndexOutOfBoundsException. Neither is caught here.
				Integer rowIndex = Integer.valueOf(varName.substring(this.columnCountProperty.length()));
				WebViewBridge wv = element.getOwner();
				WebElement tr = wv.getCollection(element, "rows")[rowIndex];
				return wv.getCollection(tr, "cells").length;		
			}
			catch(TimeoutException e)
			{
				throw new PropertyException(varName);
			}
		}
		else
		{
			return super.getProperty(varName, element);
		}
		
	}
}
