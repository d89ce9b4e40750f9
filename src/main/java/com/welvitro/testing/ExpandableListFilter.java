/*
 * Holds a long touch on an expandable list, so that a plain touch that follows on the same path
 * with the same arguments is dropped. Accepting the long touch replaces the chain's queue with it
 * alone. The next event flushes the queue and always ends the filter.
 */
package com.welvitro.testing;

import java.util.Arrays;

class ExpandableListFilter extends EventFilter
{
	private ElementPath pendingExpand = null;

	ExpandableListFilter(EventHandlerChain owner)
	{
		super(owner);
	}

	@Override
	public boolean acceptEvent(ElementPath event)
	{
		int eventLength = event.path.length;
		boolean accepted = false;
		if (event.event.name.equals("LongTouchItem") &&
			eventLength > 0 &&
			matchesWidget(event.path[eventLength - 1].name, WidgetType.ExpandableListView))
		{
			accepted = true;
			pendingExpand = event;
			// Clearing drops anything queued before, leaving only the long touch.
			owner.pendingEvents.clear();
			owner.pendingEvents.add(pendingExpand);
		}
		return accepted;
	}

	@Override
	public boolean consumeEvent(ElementPath event)
	{
		int eventLength = event.path.length;
		boolean consumed = true;
		// The flush runs before the check, so the long touch is written whether or not the next
		// event is suppressed.
		owner.flushEvents();
		current = event;
		// For example, LongTouchItem followed by TouchItem on the same path with equal arguments
		// leaves current null, so only the long touch is recorded.
		if (eventLength > 0 &&
			matchesWidget(event.path[eventLength - 1].name, WidgetType.ExpandableListView) &&
			pendingExpand.samePathAs(event) &&
			Arrays.equals(pendingExpand.event.args, event.event.args) &&
			event.event.name.equals("TouchItem"))
		{
			// suppress this event 
			current = null;
		}
		pendingExpand = null;
		return consumed;
	}
}
