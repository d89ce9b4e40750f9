/*
 * Extends the table cell accessor with two computed properties, ColumnIndex and RowIndex, which
 * TableCells answers. Every other name falls back to the attribute lookup in HtmlElementBase, and
 * all names match case-insensitively.
 */
package com.welvitro.testing;

import java.util.UUID;

class CellElement extends HtmlElementBase
{
	// Type id
	// {E50B5A70-792F-4b65-8EB0-C323C22DCF64}
	private final static UUID typeId = UUID.fromString("E50B5A70-792F-4b65-8EB0-C323C22DCF64");

	// Property names
	private final static String[] stringAttributeNames = new String[] { "cellIndex" };
	private final static String[] arrayAttributeNames = new String[] { "align", "colSpan", "noWrap", "rowSpan", "valign" };
	/**
	 * Computed property names, compared case-insensitively, so "columnindex" also matches.
	 */
	private final String columnIndexProperty = "ColumnIndex";
	private final String rowIndexProperty = "RowIndex";

	//Supported tags
	private final static int[] tagTypeIds = new int[] 
			{		
				HtmlTagNames.TAG_CELL
			};

	public CellElement()
	{
		super(typeId, tagTypeIds, stringAttributeNames, arrayAttributeNames);
	}

	@Override
	public boolean supportsProperty(String varName)
	{
		// Base attribute names are checked first, but they never overlap the two computed names,
		// so the order does not change the answer.
		if (super.supportsProperty(varName))
		{
			return true;
		}

		if (this.columnIndexProperty.equalsIgnoreCase(varName))
		{
			return true;
		}
		else if (this.rowIndexProperty.equalsIgnoreCase(varName))
		{
			return true;
		}				
		return false;
	}
	
	@Override
	public Object getProperty(String varName, WebElement element) throws PropertyException
	{
		// Computed names are tested before delegating, so super only sees names this class does
		// not add.
		if (this.columnIndexProperty.equalsIgnoreCase(varName))
		{
			return TableCells.getCellIndex(element);
		}
		else if (this.rowIndexProperty.equalsIgnoreCase(varName))
		{
			return TableCells.getRowIndex(element);
		}
		else
		{
			return super.getProperty(varName, element);
		}
	}
}
