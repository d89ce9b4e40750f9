package com.welvitro.testing;

/** 
 * After a wState or CheckButton event on a view, drops a following
 * Touch event on the same view.
 */
class CheckButtonHandler extends EventFilter {

	private PathStep checkButtonItem = null;

	final EventHandlerChain calledFrom;
	
	CheckButtonHandler(EventHandlerChain chain) {
		super(chain);
		calledFrom = chain;
	}

	@Override
	public boolean acceptEvent(ElementPath event) {
		this.current = null;
		int len = event.path.length;
		if (len == 0) {
			return false;
		}
		PathStep last = event.path[len - 1];
		boolean interested = (last.nodeType == NodeType.NT_VIEW) &&
			(event.event.name.equals("wState") || event.event.name.equals("CheckButton"));
		
		if (interested) {
			checkButtonItem = last;
		}
		return interested;
	}

	
	@Override
	public boolean consumeEvent(ElementPath event) {
		int len = event.path.length;
		PathStep last = event.path[len - 1];
		boolean dropVisibility = false;
		
		// The match is on the PathStep from the accepted wState or CheckButton. Only a Touch on
		// that same step is dropped, and pending is flushed either way.
		if (last.equals(this.checkButtonItem)) {
			dropVisibility = event.event.name.equals("Touch");
		}
		calledFrom.flushEvents();
		
		// send the press event to the output
		if (!dropVisibility)
			current = event;
		
		return true;
	}

}
