/*
 * Merges consecutive non-user SetText events on the same text field into one. A field qualifies
 * when its last step is EditText, AutoCompleteTextView, MultiAutoCompleteTextView or "TextBox",
 * and no step of the path is a SearchView. Each later SetText on the same path replaces the queued
 * event but keeps the first timestamp and record id. Any other event writes the merged one and
 * ends the filter.
 */
package com.welvitro.testing;

class TextInputFilter extends EventFilter
{
	private ElementPath pendingText = null;

	TextInputFilter(EventHandlerChain owner)
	{
		super(owner);
	}
	
	private boolean containsSearchView(ElementPath event)
	{

		int length = event.path.length;
		if (length < 1)
			return false;

		// Every step is checked from innermost to outermost, and a SearchView at any depth
		// excludes the event.
		for (int i = (length - 1); i >= 0; i--) {

			String widName = event.path[i].name;
			if( matchesWidget(widName,WidgetType.SearchView))
					return true;
		}
		return false;
	}

	@Override
	public boolean acceptEvent(ElementPath event)
	{
		boolean accepted = false;
		// Events under a SearchView are left for the handlers after this one.
		if (containsSearchView(event))
			return accepted;

		if (!event.event.fromUser && event.event.name.equals("SetText"))
		{
			int length = event.path.length;
			if (length > 0)
			{
				String wName = event.path[length - 1].name;
				if (matchesWidget(wName, WidgetType.EditText) ||
					matchesWidget(wName, WidgetType.AutoCompleteTextView) ||
					matchesWidget(wName, WidgetType.MultiAutoCompleteTextView) ||
					wName.equals("TextBox"))
				{
					accepted = true;
					pendingText = event;
				}			
			}
		}
		return accepted;
	}

	@Override
	public boolean consumeEvent(ElementPath event)
	{
		boolean consumed = true;
		if (event.event.name.equals("SetText"))
			consumed = !event.samePathAs(pendingText);
		if (consumed)
		{
			// The merged event is written before the new event is handed back.
			owner.flushEvents();
			pendingText = null;
			current = event;
		}
		else
		{
			// merge into the pending SetText event
			event.event.timestamp = pendingText.event.timestamp;
			event.event.recordId = pendingText.event.recordId;
			pendingText = event;
			// Replacing the queue means only the latest text is written.
			owner.pendingEvents.clear();
			owner.pendingEvents.add(pendingText);
		}
		return consumed;
	}
}
