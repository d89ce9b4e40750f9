/*
 * Ordered container of MappingTemplate objects; NameMappingParser clears it and refills it on each
 * parse.
 */
package com.welvitro.testing;

import java.util.Vector;

public class MappingTemplateList
{
	private Vector templates;

	public MappingTemplateList()
	{
		templates = new Vector();
	}

	public void addTemplate(MappingTemplate tmpl)
	{
		templates.add(tmpl);
	}

	public int getTemplateCount()
	{
		return templates.size();
	}

	/**
	 * Out-of-range indexes return null instead of throwing.
	 */
	public MappingTemplate getTemplate(int index)
	{
		try
		{
			return (MappingTemplate)templates.get(index);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}

		return null;
	}

	public void clear()
	{
		templates.clear();
	}
}
