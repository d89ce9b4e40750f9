/*
 * Base class for the chain's filters. It keeps the owning chain and the event to hand back when
 * the filter finishes. Its action and window hooks do nothing unless a subclass overrides them.
 */
package com.welvitro.testing;

abstract class EventFilter implements EventHandler
{
	final EventHandlerChain owner;
	/**
	 * Subclasses set this in consumeEvent, and the chain dispatches it again once the filter ends.
	 * A null value means nothing is handed back.
	 */
	protected ElementPath current = null;
	
	EventFilter(EventHandlerChain owner)
	{
		this.owner = owner;
	}
	
	public ElementPath getPendingEvent()
	{
		return current;
	}

	@Override
	public boolean acceptAction(WebActionPart call)
	{
		// Returning false keeps the filter active in the chain.
		return false;
	}

	@Override
	public void onWindowEvent(WindowEvent wevent)
	{
		// NOOP by default
	}
	
	protected boolean matchesWidget(String target, WidgetType w) {
				
		// This compares the exact text of the enum constant, so names that differ only by case do
		// not match.
		return target.equals(w.toString()); 
		
	}
}
