package com.welvitro.testing;

/**
 * Removes the following 'Touch' event if the long touch is detected on the same view.
 */
class LongTouchHandler extends EventFilter {

	private ElementPath longTouchEvent;
	
	final EventHandlerChain calledFrom;
	
	LongTouchHandler(EventHandlerChain chain) {
		super(chain);
		calledFrom = chain;
	}

	public boolean acceptEvent(ElementPath event) {
		longTouchEvent = null;
		if (event.event.name.equals("LongTouch")) {
			this.longTouchEvent = event;
			current = null;
		}
		
		return longTouchEvent != null;
	}

	@Override
	public boolean consumeEvent(ElementPath event) {
		boolean accept = true;
		// Pending events are flushed before deciding, so the long touch is output ahead of this
		// event.
		calledFrom.flushEvents();
		// Only a Touch with the same path and recordId is dropped.
		if (event.event.name.equals("Touch") && event.samePathAs(longTouchEvent)
				&& event.event.recordId == longTouchEvent.event.recordId) {
			// drop event
		} else {
			current = event;
		}
		
		return accept;
	}
	
}
