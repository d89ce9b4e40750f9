/*
 * Pairs a touch on a radio group with the event that follows. A button touch under the same group
 * keeps only the group touch. A button touch under another parent replaces the group touch. Any
 * other event drops the group touch, and the filter always ends after one event.
 */
package com.welvitro.testing;

class RadioGroupFilter extends EventFilter
{
	private PathStep radioGroupCell = null;

	RadioGroupFilter(EventHandlerChain owner)
	{
		super(owner);
	}

	@Override
	public boolean acceptEvent(ElementPath event)
	{
		current = null;
		int length = event.path.length;
		// An empty path is rejected before the last step is indexed.
		if (length < 1)
			return false;
		
		PathStep cell = event.path[length - 1];
		boolean accepted = event.event.name.equals("TouchItem") && matchesWidget(cell.name, WidgetType.RadioGroup);
		if (accepted)
		{
			radioGroupCell = cell;
		}

		return accepted;
	}

	@Override
	public boolean consumeEvent(ElementPath event)
	{
		int length = event.path.length;
		PathStep cell = event.path[length - 1];
		boolean consumed = true;
		
		// For example, a group touch followed by TouchButton on a RadioButton whose parent step
		// equals the group leaves the queue intact. The group touch is written and the button
		// touch is dropped, because current stays null from acceptEvent.
		if (length > 1 &&
			matchesWidget(cell.name, WidgetType.RadioButton) && 
			event.event.name.equals("TouchButton"))
		{
			boolean valid = false;
			cell = event.path[length - 2]; // get parent of last step
			if (radioGroupCell.equals(cell))
				valid = true;
			
			if (!valid)
			{
				// For a button under another parent, the group touch is discarded and the button
				// event is handed back.
				owner.pendingEvents.clear();
				current = event;
			}
		}
		else
		{
			// Any other event drops the group touch. That event is handed back unless its last
			// step is the group itself.
			owner.pendingEvents.clear();
			if (!radioGroupCell.equals(cell))
				current = event;
		}
		
		owner.flushEvents();
		// The group is forgotten because the filter ends here.
		radioGroupCell = null;

		return consumed;
	}

}
