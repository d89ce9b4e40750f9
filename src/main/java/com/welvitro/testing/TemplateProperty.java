package com.welvitro.testing;

// One property of a name-mapping template: whether it is matched (active) and kept (stored)
public class TemplateProperty
{
	/**
	 * active and stored are int flags kept as given; no range is checked.
	 */
	private int active;
	private int stored;
	private String name;
	private String filterValue;

	public TemplateProperty(int active, int stored, String name, String filterValue)
	{
		this.active = active;
		this.stored = stored;
		this.name = name;
		this.filterValue = filterValue;
	}

	public int getActive()
	{
		return active;
	}

	public int getStored()
	{
		return stored;
	}

	public String getName()
	{
		return name;
	}

	public String getFilterValue()
	{
		return filterValue;
	}
}
