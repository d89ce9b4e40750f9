/*
 * Serves the constraint attributes max, min, pattern, required and step for twelve typed-input tag
 * indexes, each matched by cached index in HtmlElementBase. Each attribute is returned as raw
 * text, or as an empty string when missing. TAG_SEARCHBOX also appears in TextSelectionAccessor,
 * so a search box gets both accessors.
 */
package com.welvitro.testing;

import java.util.UUID;

class RangeInputElement extends HtmlElementBase
{

	// Type id
	// {EDA88728-E5F7-44b5-A756-2DE33C71981B}
	private final static UUID typeId = UUID.fromString("EDA88728-E5F7-44b5-A756-2DE33C71981B");

	// Property names
	private final static String[] stringAttributeNames = new String[] { "" };
	private final static String[] arrayAttributeNames = new String[] { "max", "min", "pattern", "required", "step" };
	
	//Supported tags
	private final static int[] tagIds = new int[] 
	{ 
		HtmlTagNames.TAG_COLORBOX,
		HtmlTagNames.TAG_DATEINPUT,
		HtmlTagNames.TAG_DATETIMEINPUT,
		HtmlTagNames.TAG_EMAILINPUT,
		HtmlTagNames.TAG_MONTHINPUT,
		HtmlTagNames.TAG_NUMBERINPUT,
		HtmlTagNames.TAG_SLIDER,
		HtmlTagNames.TAG_SEARCHBOX,
		HtmlTagNames.TAG_TELEPHONEINPUT,
		HtmlTagNames.TAG_TIMEINPUT,
		HtmlTagNames.TAG_URLINPUT,
		HtmlTagNames.TAG_WEEKINPUT
	};	
	
	public RangeInputElement()
	{
		super(typeId, tagIds, stringAttributeNames, arrayAttributeNames);
	}
}
