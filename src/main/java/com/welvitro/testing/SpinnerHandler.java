package com.welvitro.testing;

/**
 * Removes a repeated Spinner TouchItem event on the same view.
 */
class SpinnerHandler extends EventFilter {
	private ElementPath spinnerEvent;

	final EventHandlerChain calledFrom;
	
	SpinnerHandler(EventHandlerChain chain) {
		super(chain);
		calledFrom = chain;
	}
	
	public boolean acceptEvent(ElementPath event) {
		this.spinnerEvent = null;
		boolean r = event.event.name.equals("TouchItem");
		if (r) {
			int len = event.path.length;
			r = matchesWidget(event.path[len - 1].name, 
					WidgetType.Spinner);
			if (r) { 
				spinnerEvent = event;
			}
		}
		return r;
	}

	@Override
	public boolean consumeEvent(ElementPath event) {
		// check if the event contains reference to the accepted touch.
		
		boolean accept = event.event.recordId == spinnerEvent.event.recordId &&
				event.event.name.equals("TouchItem") &&
				event.samePathAs(spinnerEvent);
		
		if (accept) {
			// discard
		} else {
			current = event;
		}
		
		return true;
	}
}
