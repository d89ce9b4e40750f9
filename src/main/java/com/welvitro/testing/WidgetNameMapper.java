/*
 * Renames touch events whose last step has node type NT_JSDialogCtrl or NT_JSDIALOG, changing the
 * event in place. It never accepts an event, so the renamed event continues to later handlers or
 * is written as it is.
 */
package com.welvitro.testing;

import java.util.HashMap;

class WidgetNameMapper extends EventFilter
{
	/**
	 * Each key is an original event name and each value its replacement; for example,
	 * LongTouchButton becomes ClickButton.
	 */
	private final HashMap nameMap = new HashMap();
	
	public WidgetNameMapper(EventHandlerChain owner)
	{
		super(owner);
		nameMap.put("TouchButton", "ClickButton");
		nameMap.put("LongTouchButton", "ClickButton");
		nameMap.put("Touch", "Click");
		nameMap.put("LongTouch", "Click");
	}

	@Override
	public boolean acceptEvent(ElementPath event)
	{
		PathStep step = event.lastStep();
		if (step.nodeType == NodeType.NT_JSDialogCtrl || step.nodeType == NodeType.NT_JSDIALOG)
		{
			// convert the Touch > Click
			if (nameMap.containsKey(event.event.name))
				event.event.name = (String)nameMap.get(event.event.name);
		}
		// Returning false means this handler never becomes active, so the chain never calls its
		// consumeEvent.
		return false;
	}
	
	@Override
	public boolean consumeEvent(ElementPath event)
	{
		current = event;
		return true;
	}
}
