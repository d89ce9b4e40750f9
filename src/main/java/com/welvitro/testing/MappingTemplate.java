/*
 * Holds an ordered list of TemplateProperty entries and derives views from their flags: active
 * entries give names and name-to-filter-value maps, and stored entries give names. Each getter
 * scans the whole list, so results follow the order in which addProperty was called.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Vector;

public class MappingTemplate
{
	private Vector properties = new Vector();

	public void addProperty(TemplateProperty property)
	{
		properties.add(property);
	}

	public int getPropertyCount()
	{
		return properties.size();
	}

	/**
	 * Vector.get throws ArrayIndexOutOfBoundsException for a negative or too large index, so such
	 * indexes return null here.
	 */
	public TemplateProperty getProperty(int index)
	{
		try
		{
			return (TemplateProperty)properties.get(index);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}

		return null;
	}

	public ArrayList getActiveNames()
	{
		ArrayList names = new ArrayList();
		for (Object x : properties)
		{
			TemplateProperty property = (TemplateProperty)x;
			// Any nonzero active value counts, not just 1.
			if (property.getActive() != 0)
			{
				names.add(property.getName());
			}
		}

		return names;
	}

	public LinkedHashMap getActiveValues()
	{
		LinkedHashMap values = new LinkedHashMap();

		for (Object x : properties)
		{
			TemplateProperty property = (TemplateProperty)x;

			if (property.getActive() != 0)
			{
				// Filter values are wrapped as Variants; with duplicate names the later value
				// replaces the earlier one but keeps the first position in the LinkedHashMap.
				values.put(property.getName(), new Variant(property.getFilterValue()));
			}
		}

		return values;
	}

	public ArrayList getStoredNames()
	{
		ArrayList names = new ArrayList();

		for (Object x : properties)
		{
			TemplateProperty property = (TemplateProperty)x;

			if (property.getStored() != 0)
			{
				names.add(property.getName());
			}
		}

		return names;
	}
}
