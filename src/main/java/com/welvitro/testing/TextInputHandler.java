package com.welvitro.testing;

/**
 * Merges consecutive Keys(XX) events on the same web control (other than text and
 * password boxes) into the first event.
 */
class TextInputHandler extends EventFilter {
	private ElementPath textEvent = null;

	final EventHandlerChain calledFrom;
	
	TextInputHandler(EventHandlerChain chain) {
		super(chain);
		calledFrom = chain;
	}
	
	/**
	 * Web actions are ignored.
	 */
	@Override
	public boolean acceptAction(WebActionPart action) {
		return false;
	}
	
	@Override
	public boolean acceptEvent(ElementPath event) {
		PathStep last = event.lastStep();
		textEvent = null;
		if (last.nodeType == NodeType.NT_WEBCTRL && event.event.name.equals("Keys")
				&& !last.name.equals("Textbox") && !last.name.equals("PasswordBox")) {
			textEvent = event;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean consumeEvent(ElementPath event) {
		PathStep pending = textEvent.lastStep();
		PathStep actual = event.lastStep();
		boolean accept = true;
		// The merge goes on only while Keys events hit the same control index. Anything else
		// flushes and forwards that event.
		if (pending.index != actual.index || !event.event.name.equals("Keys")) {
			accept = false;
		}
		
		if (!accept) {
			current = event;
			calledFrom.flushEvents();
		} else {
			if (event.event.name.equals("Keys")) {
				// The keys are appended to the first event's text. For example "ab" plus "c" gives
				// "abc". A missing or extra args array is replaced with a single-element one.
				String msg = textEvent.event.args[0].toString();
				msg += event.event.args[0]; // consume the key
				if (textEvent.event.args.length != 1) {
					textEvent.event.args = new Object[] { msg };
				} else {
					textEvent.event.args[0] = msg;
				}
			}
		} 
		// true once the pending text has been flushed
		return !accept;
	}

	
}
