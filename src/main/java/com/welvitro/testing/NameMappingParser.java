/*
 * Decodes a Base64 name mapping blob into project variables, mapping templates and an optional
 * item tree. parse first clears the previous templates and root item, then reads in a fixed order:
 * the variables, which become a ProjectVariableResolver, then the templates, then a flag followed
 * by the root item. The resolver, templates and root are then available through the getters.
 */
package com.welvitro.testing;

import android.util.Base64;

import java.nio.BufferUnderflowException;
import java.util.HashMap;
import java.util.Map;

public class NameMappingParser
{
	private LiteralSource resolver;
	private MappingTemplateList templates;
	private NameMappingItem rootItem;

	public NameMappingParser()
	{
		templates = new MappingTemplateList();
		rootItem = null;
	}

	public boolean parse(String s)
	{
		templates.clear();
		rootItem = null;

		TraceLog.debug("NameMappingParser", "NameMappingParser parse %d string.", s.length());

		// Flag 0 is Base64.DEFAULT.
		byte[] data = Base64.decode(s, 0);
		ByteStream ds = new ByteStream(data);

		return parse(ds);
	}

	public boolean hasItem()
	{
		return rootItem != null;
	}

	public NameMappingItem getRootItem()
	{
		return rootItem;
	}

	public LiteralSource getResolver()
	{
		return resolver;
	}

	public MappingTemplateList getTemplates()
	{
		return templates;
	}

	/**
	 * Sections must appear in this order. A stream that runs short makes the read throw
	 * BufferUnderflowException, and parse then returns false while keeping any templates already
	 * added.
	 */
	private boolean parse(ByteStream s)
	{
		try
		{
			int varcount;

			varcount = s.readInt();

			TraceLog.debug("NameMappingParser", "Project variables count: %d.", varcount);

			Map values = new HashMap();

			for (int i = 0; i < varcount; i++)
			{
				String name = s.readString();
				Variant value = s.readObject();

				String str = "";

				// Only the log line needs the string; the Variant itself is stored either way.
				try
				{
					str = value.toStr();
				}
				catch (VariantException e)
				{
					// logged with an empty value
				}

				TraceLog.debug("NameMappingParser", "Readed project variable: [name='%s' type = '%s' value='%s'].", name, value.getType().toString(), str);

				values.put(name, value);
			}

			// This same resolver is passed into every item read below.
			resolver = new ProjectVariableResolver(values);

			int tcount = s.readInt();

			TraceLog.debug("NameMappingParser", "Template count: %d.", tcount);

			for (int i = 0; i < tcount; i++)
			{
				int pcount = s.readInt();

				TraceLog.debug("NameMappingParser", "Template %d props count: %d.", i, pcount);

				MappingTemplate tmplt = new MappingTemplate();

				for (int j = 0; j < pcount; j++)
				{
					// Each template property is two ints, active then stored, followed by the name
					// and filter value strings.
					int active = s.readInt();
					int stored = s.readInt();
					String name = s.readString();
					String value = s.readString();
					tmplt.addProperty(new TemplateProperty(active, stored, name, value));

					TraceLog.debug("NameMappingParser", "Readed template property: [name='%s' filter_value = '%s' active='%d' stored='%d'].", name, value, active, stored);
				}

				templates.addTemplate(tmplt);
			}

			int hasitems = s.readInt();

			// Only the value 1 means items follow; any other value leaves rootItem null.
			if (hasitems == 1)
			{
				TraceLog.debug("NameMappingParser", "Name mapping has items.");
				rootItem = NameMappingItem.read(resolver, s, null);
			}
			else
			{
				TraceLog.debug("NameMappingParser", "Name mapping has no items.");
			}
		}
		catch (BufferUnderflowException e)
		{
			return false;
		}

		return true;
	}
}
