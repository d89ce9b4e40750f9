package com.welvitro.testing;

import java.util.Objects;

/**
 * Listens for the TouchItem / LongTouchItem on the ListView following immediately
 * by TouchItem or CheckItem on the ActionBar - will replace the ListView event by the ActionBar's
 * event.
 */
class ListItemHandler extends EventFilter {
	ElementPath pendingEvent; // ListView item event waiting for matching ActionBar event.
	
	final EventHandlerChain calledFrom;
	
	ListItemHandler(EventHandlerChain chain) {
		super(chain);
		calledFrom = chain;
	}
	
	@Override
	public boolean acceptEvent(ElementPath event) {
		// Only one-step paths are taken, with a TouchItem or LongTouchItem on a ListView. The
		// state is reset on every call.
		int len = event.path.length;
		this.current = null;
		this.pendingEvent = null;
		if (len != 1) {
			return false;
		}
		
		boolean accept =false;
		PathStep lastItem = event.path[len - 1];
		
		if (len == 1 && (event.event.name.equals("TouchItem")
					|| event.event.name.equals("LongTouchItem")
				) && lastItem.name.equals(WidgetType.ListView.toString())
				) {
			accept =true;
			pendingEvent = event;
		}
		return accept;
	}

	@Override
	public boolean consumeEvent(ElementPath event) {
		int len = event.path.length;
		
		PathStep lastItem = event.path[len - 1];
		boolean chained = false;
		
		// check if next item is an ActionBar's TouchItem
		if (matchesWidget(lastItem.name, WidgetType.ActionBar) &&
				(event.event.name.equals("TouchItem") || event.event.name.equals("CheckItem")) &&
				Objects.equals(pendingEvent.event.tag, event.event.tag)) {
			chained = true;
			
			// the pending list contains the ListView's event. Clear it.
			calledFrom.pendingEvents.clear();

			// copy over coordinates
			event.bounds = pendingEvent.bounds; 
			event.rootBounds = pendingEvent.rootBounds;
			
			pendingEvent = null;
			calledFrom.pendingEvents.add(event);
		}
		
		// this flushes the pending events to the output
		if (!chained) {
			current = event;
		}
		calledFrom.flushEvents();
		return true;
	}
}
