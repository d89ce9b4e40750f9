/*
 * Resolves named property paths on a node through PathResolver into ordered name-to-value maps,
 * and compares them with a mapping item's stored values or with an expected map. The three
 * resolveValues overloads differ only in where the names come from: an explicit list, an item's
 * property order, or NodeNames with a template list.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class NameMappingMatcher
{
	private ProcessNode project = null;

	public NameMappingMatcher()
	{
	}

	public NameMappingMatcher(ProcessNode p)
	{
		this.project = p;
	}

	public ProcessNode getProject()
	{
		return project;
	}

	public LinkedHashMap resolveValues(ChainableNode p, ArrayList properties)
	{
		LinkedHashMap values = new LinkedHashMap();

		for (int i = 0; i < properties.size(); i++)
		{
			String name = (String)properties.get(i);
			// A repeated name is resolved again and overwrites its value while keeping the first
			// position.
			Variant value = PathResolver.resolve(p, name);
			values.put(name, value);
		}

		return values;
	}

	public LinkedHashMap resolveValues(NameMappingItem item, ChainableNode p)
	{

		ArrayList properties = new ArrayList();

		int count = item.getPropertyCount();

		for (int i = 0; i < count; i++)
		{
			properties.add(item.getPropertyName(i));
		}

		return resolveValues(p, properties);

	}

	public LinkedHashMap resolveValues(ProcessNode p, MappingTemplateList filter)
	{
		ArrayList properties = NodeNames.resolveNames(p, this, filter);
		return resolveValues(p, properties);
	}

	/**
	 * Only the item's own property names are resolved on p, so an item with no properties matches
	 * any node.
	 */
	public boolean matches(NameMappingItem item, ChainableNode p, boolean useRegexp)
	{

		LinkedHashMap properties = resolveValues(item, p);

		if (!item.matchesProperties(properties))
		{
			return false;
		}

		return true;

	}

	/**
	 * Each expected key must resolve to a non-null actual value that matches. Extra actual keys
	 * are ignored, and an empty expected map matches.
	 */
	private boolean matchValues(LinkedHashMap actual, LinkedHashMap expected, boolean useRegexp)
	{
		for (Object name : expected.keySet())
		{
			Variant actualValue = (Variant)actual.get(name);

			if (actualValue == null)
			{
				return false;
			}
			
			Variant expectedValue = (Variant)expected.get(name);

			if (!actualValue.matchesOptions(expectedValue, useRegexp, true))
			{
				return false;
			}
		}

		return true;
	}

	public boolean matches(ChainableNode p, ArrayList itemProperties, LinkedHashMap matchValue, boolean useRegexp)
	{
		LinkedHashMap values = resolveValues(p, itemProperties);
		return matchValues(values, matchValue, useRegexp);

	}
}
