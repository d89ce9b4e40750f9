/*
 * Handles date-picker "wDate" events. When one is accepted it is written at once: queueEvent has
 * already queued it, so flushEvents writes it. Later events that repeat the same value on the same
 * cell are then dropped. The first event that differs ends the filter and is handed back to the
 * chain through getPendingEvent.
 */
package com.welvitro.testing;

class DatePickerFilter extends EventFilter
{
	/**
	 * These three fields hold the last step, path length and first argument of the accepted event;
	 * consumeEvent compares each later event against all three.
	 */
	PathStep dateCell = null;
	int dateLength = 0;
	Object dateValue = null;

	DatePickerFilter(EventHandlerChain owner)
	{
		super(owner);
	}

	@Override
	public boolean acceptEvent(ElementPath event)
	{
		int eventLength = event.path.length;
		boolean accepted = false;
		// The fields are reset on every call, so an event that is rejected leaves no match state
		// from an earlier one.
		dateLength = 0;
		dateCell = null;
		dateValue = null;
		
		if (eventLength > 0 && 
			matchesWidget(event.path[eventLength - 1].name, WidgetType.DatePicker) &&
			event.event.name.equals("wDate"))
		{
			accepted = true;
			dateCell = event.path[eventLength - 1];
			dateLength = eventLength;
			dateValue = event.event.args[0];
			
			// write out pending events and accept this one
			owner.flushEvents();
		}
		return accepted;
	}

	@Override
	public boolean consumeEvent(ElementPath event)
	{
		int eventLength = event.path.length;
		boolean consumed = false;
		
		if (eventLength > 0)
		{
			PathStep lastStep = event.path[eventLength - 1];
			// An event is a repeat only if all four checks hold. For example, the same cell with a
			// new date value fails the argument check, so it ends the filter and is handed back. A
			// repeat returns false, and the chain drops it.
			if (dateLength != eventLength ||
				!lastStep.equals(dateCell) ||
				!event.event.name.equals("wDate") ||
				!event.event.args[0].equals(dateValue))
			{
				consumed = true;
				current = event;
			}
		}
		else
		{
			// An empty path can never match the accepted cell, so the event ends the filter.
			consumed = true;
			current = event;
		}
		return consumed;
	}
}
