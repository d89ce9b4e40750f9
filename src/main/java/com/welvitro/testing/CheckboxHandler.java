/*
 * Holds a Click on a web Checkbox control. A following "change" web action renames the held event
 * to ClickChecked with the action's arguments and flushes the chain's pending events. Any event
 * consumed after the click flushes the chain and is passed on as current.
 */
package com.welvitro.testing;

class CheckboxHandler extends EventFilter {

	private ElementPath checkboxEvent = null;

	final EventHandlerChain calledFrom;
	
	CheckboxHandler(EventHandlerChain chain) {
		super(chain);
		calledFrom = chain;
	}

	@Override
	public boolean acceptEvent(ElementPath event) {
		checkboxEvent = null;
		int len = event.path.length;
		boolean accept = event.path[len - 1].nodeType == NodeType.NT_WEBCTRL &&
				event.path[len - 1].name.equals("Checkbox") && event.event.name.equals("Click");
		if (accept) {
			checkboxEvent = event;
		}
		return accept;
	}
	
	@Override
	public boolean acceptAction(WebActionPart action) {
		
		if (action.methodName.equals("change")) {
			// The held click is changed in place, and checkboxEvent is set only when acceptEvent
			// accepted a click.
			checkboxEvent.event.name = "ClickChecked";
			checkboxEvent.event.args = action.callArgs;
		}
		calledFrom.flushEvents();
		return true; // the action was processed here
	}

	@Override
	public boolean consumeEvent(ElementPath event) {
		
		// assume we consume / re-schedule the action automatically
		current = event;
		calledFrom.flushEvents();
		return true;
	}
}
