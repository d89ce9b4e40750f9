/*
 * Routes recorded element events through an ordered list of handlers before they reach the
 * PathWriter. With no active handler, an event is queued and offered to each handler in turn. The
 * first handler that accepts it becomes active, and later events go to its consumeEvent until that
 * returns true. The handler's pending event is then dispatched again. An event that no handler
 * claims is written at once. Handlers share pendingEvents directly, and clear or append to it to
 * change what is written.
 */
package com.welvitro.testing;

import java.io.IOException;
import java.util.ArrayList;

public class EventHandlerChain
{
	private PathWriter listener = null;
	/**
	 * This list is package-visible so filters can replace or drop queued events before the next
	 * flush.
	 */
	ArrayList pendingEvents = new ArrayList();
	private ArrayList handlers = null;
	private EventHandler activeHandler = null;
	
	public EventHandlerChain(PathWriter listener)
	{
		this.listener = listener;
		handlers = new ArrayList();
		// Order matters: the first handler whose acceptEvent returns true wins. WidgetNameMapper
		// never accepts, but it renames events, so only the handlers after it see the new names.
		handlers.add(new SpinnerHandler(this));
		handlers.add(new ListItemHandler(this));
		handlers.add(new CheckButtonHandler(this));
		handlers.add(new ZoomHandler(this));
		handlers.add(new TabSwitchHandler(this));
		handlers.add(new TabHostHandler(this));
		handlers.add(new DatePickerFilter(this));
		handlers.add(new TextInputFilter(this));
		handlers.add(new ExpandableListFilter(this));
		handlers.add(new TabTouchFilter(this));
		handlers.add(new SearchFlowHandler(this));
		handlers.add(new SelectionHandler(this));
		handlers.add(new CheckboxHandler(this));
		handlers.add(new TextInputSetHandler(this));
		handlers.add(new WidgetNameMapper(this));
		handlers.add(new SliderHandler(this));
		handlers.add(new WebInputFilter(this));
		handlers.add(new TextInputHandler(this));
		handlers.add(new ListItemFilter(this));
		handlers.add(new PageWaitFilter(this));
		handlers.add(new LongTouchHandler(this));
	}

	public void flushEvents()
	{
		// write every pending event, then clear the queue
		int count = pendingEvents.size();
		// A failed write is printed and skipped; the remaining events are still written, and the
		// queue is cleared anyway.
		for (int i = 0; i < count; i++)
		{
			ElementPath current = (ElementPath)pendingEvents.get(i);
			try
			{
				listener.writePath(current);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		pendingEvents.clear();
	}
	
	public void enqueueEvent(long time, PathStep[] pathArray, ActionRecord action)
	{
		dispatchEvent(new ElementPath(time, pathArray, action));
	}
	
	public void handleInput(WebActionPart call)
	{
		// Action parts reach only the active handler, and a true result ends it.
		if (activeHandler != null && activeHandler.acceptAction(call))
			completeActiveHandler();
	}
	
	private void completeActiveHandler()
	{
		ElementPath pending = activeHandler.getPendingEvent();
		// The handler is cleared first, so the pending event goes through queueEvent and can start
		// a new handler, possibly the same one.
		activeHandler = null;
		if (pending != null)
			dispatchEvent(pending);
	}

	public void dispatchEvent(ElementPath current)
	{
		// When consumeEvent returns false, the event is dropped here; a handler that wants it must
		// keep it itself.
		if (activeHandler == null)
			queueEvent(current);
		else if (activeHandler.consumeEvent(current))
			completeActiveHandler();
	}

	protected void queueEvent(ElementPath pending)
	{
		// The event is queued before the handlers see it, so a handler that flushes while
		// accepting writes this event too.
		pendingEvents.add(pending);
		int count = handlers.size();
		for (int i = 0; i < count; i++)
		{
			EventHandler handler = (EventHandler)handlers.get(i);
			// dispatchEvent calls this only when no handler is active, so the loop starts with
			// none.
			if (handler.acceptEvent(pending))
			{
				activeHandler = handler;
				break;
			}
		}
		
		// no active handlers => dump as-is
		if (activeHandler == null)
			flushEvents();
	}

	public void dispatchWindowEvent(WindowEvent event)
	{
    	// Window events go only to the active handler; otherwise they are dropped.
    	if (activeHandler != null)
    		activeHandler.onWindowEvent(event);
	}

	public void clearActiveHandler()
	{
		// This drops the handler without dispatching its pending event and leaves the queue
		// untouched.
		activeHandler = null;
	}
}
