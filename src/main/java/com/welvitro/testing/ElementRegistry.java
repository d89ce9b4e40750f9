/*
 * Keeps one ElementAccessor per type UUID and routes property requests to them. The constructor
 * fills the map with the default accessors. findAccessors filters them by supportsElement,
 * findTypeIds maps that result to UUIDs, and getElementProperty asks the matching accessors in
 * turn for one property.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class ElementRegistry
{
	/**
	 * Raw map from UUID to ElementAccessor. A second accessor with the same UUID replaces the
	 * first.
	 */
	private HashMap elementsByTypeId;

	public ElementRegistry()
	{
		this.elementsByTypeId = new HashMap();
		registerDefaults();
	}

	private void registerDefaults()
	{
		register(new PropertyRegistry());
		register(new CheckboxElement());
		register(new ComboBoxElement());
		register(new ListBoxElement());
		register(new ListedCodeMatcher());
		register(new CheckedStateProperties());
		register(new TextSelectionAccessor());
		register(new AreaElement());
		register(new AppletElement());
		register(new AnchorElement());
		register(new ButtonElement());
		register(new DivElement());
		register(new InputImageElement());
		register(new FontElement());		
		register(new FormElement());
		register(new FrameElement());
		register(new ImageElement());
		register(new InputElement());
		register(new RangeInputElement());
		register(new LabelElement());
		register(new LegendElement());
		register(new ListItemElement());
		register(new MeterElement());		
		register(new ObjectElement());
		register(new ParagraphElement());
		register(new PreformattedElement());
		register(new ProgressElement());
		register(new SelectElement());
		register(new CellElement());
		register(new TableElement());
		register(new TextInputElement());
	}

	public PropertyAccessor[] findAccessors(WebElement element)
	{			
		ArrayList found = new ArrayList();
		// Iteration follows HashMap order, not registration order, so the calls in
		// registerDefaults do not fix where an accessor lands in the result.
		for (Object accessorObj : elementsByTypeId.values())
		{
			ElementAccessor accessor = (ElementAccessor)accessorObj;
			if (accessor.supportsElement(element))			
				found.add(accessor);
		}
		int length = found.size();
		PropertyAccessor[] arr = new PropertyAccessor[length];
		for(int i = 0; i < length; i++)
			arr[i] = (PropertyAccessor)found.get(i);
		return arr;		
	}

	public UUID[] findTypeIds(WebElement element)
	{		
		PropertyAccessor[] accessors = findAccessors(element);
		UUID[] typeIds = new UUID[accessors.length];
		for (int i = 0; i < typeIds.length; i++)
			typeIds[i] = accessors[i].getTypeId();
		return typeIds;		
	}

	/**
	 * Only the first accessor whose supportsProperty returns true is asked, and if it throws, no
	 * later accessor is tried. Because the order comes from HashMap iteration, registration order
	 * does not decide which accessor answers a shared name. The context element reaches
	 * ContextualPropertyAccessor implementations only.
	 */
	public Object getElementProperty(WebElement element, String varName, WebElement context) throws PropertyException
	{
		Object res = null;
		boolean found = false;
		PropertyAccessor[] accessors = findAccessors(element);
		int len = accessors.length;
		for(int i = 0; i < len; i++)
		{
			PropertyAccessor accessor = accessors[i];
			if (accessor.supportsProperty(varName))
			{
				if (accessor instanceof ContextualPropertyAccessor)
				{
					res = ((ContextualPropertyAccessor)accessor).getPropertyWithContext(varName, element, context);
				} 
				else
				{
					res = accessor.getProperty(varName, element);
				}
				found = true;
				break;
			}
		}
		// If no accessor matches the element, or none knows the name, the result is a
		// PropertyException carrying the property name.
		if (!found)
			throw new PropertyException(varName);
		return res;
	}

	void register(ElementAccessor accessor)
	{
		// Null accessors are ignored rather than stored.
		if (accessor != null)
		{
			UUID typeId = accessor.getTypeId();
			elementsByTypeId.put(typeId, accessor);
		}
	}
}
