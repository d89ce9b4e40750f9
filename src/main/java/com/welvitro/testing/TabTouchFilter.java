package com.welvitro.testing;

import android.app.ActionBar;

/**
 * Merges a touch on an action bar tab with the tab selection that follows it.
 */
class TabTouchFilter extends EventFilter
{
	ElementPath tabEvent;

	TabTouchFilter(EventHandlerChain owner)
	{
		super(owner);
	}

	@Override
	public boolean acceptEvent(ElementPath event)
	{
		boolean consumed = false;
		if (event.event.tag != null && 
			(event.event.tag instanceof ActionBar.Tab) && 
			event.event.name.equals("TouchItem") && 
			event.event.args == null)
		{
			// consume touch for tab view
			current = null;
			tabEvent = event;
			// The pending touch is dropped from the queue and kept here, to be replaced by the
			// selection event.
			owner.pendingEvents.clear();
			consumed = true;
		}
		
		return consumed;
	}

	@Override
	public boolean consumeEvent(ElementPath event)
	{
		boolean consumed = false;
		if (event.event.name.equals("TouchNavItem")) // look for next event
		{
			consumed = true;
			// The selection event inherits the touch's bounds so it can be replayed by position.
			event.bounds = tabEvent.bounds;
			event.rootBounds = tabEvent.rootBounds;
			// flush the OnTabSelected handler that complements a touch
			owner.pendingEvents.add(event);
			owner.flushEvents();
			tabEvent = null;
		}
		else // not a tab switch
		{
			consumed = true;
			// The kept touch is written, then any other event ends the filter and is handed back
			// for dispatch.
			owner.pendingEvents.add(tabEvent);
			owner.flushEvents();
			current = event;
			tabEvent = null;
		}
		return consumed;
	}
}
