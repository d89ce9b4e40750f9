package com.welvitro.testing;

/**
 * Watches TouchItem events on a TabHost. A following TouchItem on the same TabHost
 * with the same tab value is dropped.
 */
class TabHostHandler extends EventFilter {
	private PathStep tabHost = null;
	private int	touchDepth = 0;
	
	Object touchedValue = null;
	
	final EventHandlerChain calledFrom;
	
	TabHostHandler(EventHandlerChain chain) {
		super(chain);
		calledFrom = chain;
	}

	@Override
	public boolean acceptEvent(ElementPath event) {
		int len = event.path.length;
		boolean r = false;
		this.touchDepth = 0;
		this.tabHost = null;
		touchedValue = null;
		
		if (len <= 0) {
			return r;
		}
		r = matchesWidget(event.path[len - 1].name, WidgetType.TabHost) && event.event.name.equals("TouchItem");
		if (r) {
			this.tabHost = event.path[len - 1];
			// Depth and tab value are recorded. args[0] must exist on a TabHost TouchItem.
			this.touchDepth = len;
			touchedValue= event.event.args[0];
		}
		return r;
	}

	@Override
	public boolean consumeEvent(ElementPath event) {
		int len = event.path.length;
		PathStep item = event.path[len - 1];
		boolean r = false;
		
		// The pending list is cleared first, so the accepted TouchItem itself is never flushed
		// from here.
		calledFrom.pendingEvents.clear();
		
		// A TouchItem at the same depth and on the same TabHost with an equal value counts as a
		// repeat and is dropped, returning false.
		if (touchDepth == len && item.equals(tabHost) && event.event.name.equals("TouchItem")) {
			// assume it is connected to the tap, check if the same
			// tab was tapped.
			if (event.event.args[0].equals(touchedValue)) {
				// drop the event
				return r;
			}
		}
		
		current = event;
		r = true;
		return r;
	}
}
