package com.welvitro.testing;

import java.util.ArrayList;

/**
 * Turns Keys(xx) events on text, password and search boxes into a SetText("...") event
 * when the matching SetText action arrives. Only the SetText event is flushed to the output.
 */
class TextInputSetHandler extends EventFilter {
	private ArrayList pendingEvents = new ArrayList();

	final EventHandlerChain calledFrom;
	
	TextInputSetHandler(EventHandlerChain chain) {
		super(chain);
		calledFrom = chain;
	}
	
	@Override
	public boolean acceptEvent(ElementPath event) {
		pendingEvents.clear();
		
		String n = event.lastStep().name;
		if (event.lastStep().nodeType != NodeType.NT_WEBCTRL || !event.event.name.equals("Keys") 
			||	( !n.equals("Textbox") && !n.equals("PasswordBox") && !n.equals("SearchBox"))) {
			return false;
		}
		pendingEvents.add(event);
		return true;
	}
	
	@Override
	public boolean acceptAction(WebActionPart action) {

		boolean flush = false;
		
		// If the action is on another control, pending events are flushed and this method returns
		// true. This assumes acceptEvent added an event first.
		if (action.index != ((ElementPath)pendingEvents.get(0)).lastStep().index) {
			// the action should be flushed to the output
			flush = true;
			flushPending(null);
		} else if (action.methodName.equals("SetText")) {
			ElementPath ev =  (ElementPath)pendingEvents.get(0);
			if (ev.event.name.equals("Keys")) {
				pendingEvents.clear();
				pendingEvents.add(ev);
				// replace the action
				ev.event.name = "SetText";
			}
			// The SetText args are always copied. A pending Keys event is relabelled SetText.
			ev.event.args = action.callArgs;
		}
		return flush;
	}

	public boolean consumeEvent(ElementPath event) {
		ElementPath event0 = (ElementPath)pendingEvents.get(0);
		boolean accept = true;
		
		// A Keys event on the same control stays pending. The keys themselves are not merged,
		// because SetText supplies the text.
		if (event0.lastStep().index != event.lastStep().index || !event.event.name.equals("Keys")) {
			accept = false;
		}

		if (!accept) {
			flushPending(event);
		} 
		
		// true once the pending text has been flushed
		return !accept;
	}

	private void flushPending(ElementPath event) {
		// do not flush anything except text value.
		calledFrom.pendingEvents.clear();
		ElementPath ev = (ElementPath)pendingEvents.get(0);
		if (ev.event.name.equals("SetText")) {
			calledFrom.pendingEvents.add(ev);
		}
		calledFrom.flushEvents();
		// consume
		current = event;
	}
}
