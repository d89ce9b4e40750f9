package com.welvitro.testing;

/**
 * Handler for the Slider web control.
 * 
 * Further "value" events for the same slider update the pending slider event,
 * other events for the same slider are dropped.
 */
class SliderHandler extends EventFilter {
	
	/**
	 * This is the accepted slider event. It is mutated in place while the same slider keeps
	 * moving.
	 */
	private ElementPath sliderEvent = null;

	final EventHandlerChain calledFrom;

	SliderHandler(EventHandlerChain chain) {
		super(chain);
		calledFrom = chain;
	}
	
	@Override
	public boolean acceptEvent(ElementPath event) {
		PathStep last = event.lastStep();
		
		if (last.nodeType == NodeType.NT_WEBCTRL && "Slider".equals(last.name)) {
			sliderEvent = event;
			current = null;
			return true;
		} 
		sliderEvent = null;
		return false;
	}
	
	@Override
	public boolean consumeEvent(ElementPath event) {
		// This assumes acceptEvent returned true first, since sliderEvent is otherwise null.
		PathStep last = sliderEvent.lastStep();
		PathStep eventLast = event.lastStep();
		
		// if it is further movement of the same slider
		if (last.index == eventLast.index) {
			if (event.event.name.equals("value")) {
				// another slider move, update the slider event
				sliderEvent.event.name = "value";
				// The merged event is marked checked and carries the args of the latest move.
				sliderEvent.event.fromUser = true;
				sliderEvent.event.args = event.event.args;
			}
			return false;
		} else {
			// flush the current 
			calledFrom.flushEvents();
			current = event;
			sliderEvent = null;
			return true;
		}
	}
}
