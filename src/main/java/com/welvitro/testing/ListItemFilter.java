/*
 * Holds a long touch on a list or grid item. If the next event is the plain touch from the same
 * record, on the same path and with the same first argument, only the long touch is written. Grid
 * views use the cell event names; the other list views use the item names.
 */
package com.welvitro.testing;

class ListItemFilter extends EventFilter
{
	private ElementPath pendingItem;
	private boolean isGridCell;

	ListItemFilter(EventHandlerChain owner)
	{
		super(owner);
	}

	@Override
	public boolean acceptEvent(ElementPath event)
	{
		PathStep step = event.lastStep();
		boolean accepted = false;
		isGridCell = false;
		String widgetName = step.name;
		String longTouch="LongTouchItem";
		// The empty branches only set accepted, and the first widget type that matches decides the
		// event name. GridView expects LongTouchCell; AbsListView and ListView keep LongTouchItem.
		// If no type matches, accepted stays false through the &=.
		if ((accepted = matchesWidget(widgetName, WidgetType.AbsListView)) == true)
		{
		}
		else if ((accepted = matchesWidget(widgetName, WidgetType.ListView)) == true)
		{
		}
		else if ((accepted = matchesWidget(widgetName, WidgetType.GridView)) == true)
		{
			longTouch = "LongTouchCell";
			isGridCell = true;
		}

		accepted &= event.event.name.equals(longTouch);

		if (accepted)
		{
			pendingItem = event;
		}
		
		return accepted;
	}

	@Override
	public boolean consumeEvent(ElementPath event)
	{
		boolean consumed = true;
		boolean duplicateEvent = false;
		// Both the record id and the path must match. For example, a grid long touch followed by
		// TouchCell with the same first argument counts as a duplicate.
		if (pendingItem.event.recordId == event.event.recordId && 
			event.samePathAs(pendingItem))
		{
			String popupEvent = isGridCell ? "TouchCell" : "TouchItem";
			duplicateEvent = popupEvent.equals(event.event.name) && 
							 event.event.args[0].equals(pendingItem.event.args[0]);
		}
		
		if (duplicateEvent)
		{
			// The queue is rebuilt as just the long touch, and the duplicate is not handed back,
			// so it is lost.
			owner.pendingEvents.clear();
			owner.pendingEvents.add(pendingItem);
		}
		else
			current = event;
		// The queue is flushed in both cases, and returning true always ends the filter.
		owner.flushEvents();

		return consumed;
	}
}
