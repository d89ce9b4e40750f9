/*
 * Holds an event on a web input control until the input settles. While it is active, a SetText
 * action on the same element index turns the held event into a "value" event carrying the call's
 * arguments. Events on the same path are dropped. For value-typed inputs, any other event ends the
 * filter. For other inputs, a native view event in an overlay window keeps it active. Window
 * events track the most recently opened window id for that check.
 */
package com.welvitro.testing;

import java.util.HashSet;

class WebInputFilter extends EventFilter {

	/**
	 * The last-step names that acceptEvent accepts.
	 */
	private HashSet inputTypes = null;;

	/**
	 * For these names, the first event on a different path ends the filter.
	 */
	private HashSet valueInputTypes = null;

	private ElementPath pendingWebEvent = null;
	private boolean valueEdited = false;
	
	/**
	 * -1 means no opened window is being tracked.
	 */
	private int openWindowId = -1;

	@Override
	public boolean acceptEvent(ElementPath event) {
		PathStep step = event.lastStep();
		boolean accepted = false;
		if (step.nodeType == NodeType.NT_WEBCTRL
				&& inputTypes.contains(step.name)) {
			accepted = true;
			pendingWebEvent = event;
			current = null;
			valueEdited = valueInputTypes.contains(step.name);
			openWindowId = -1;
		}
		return accepted;
	}

	@Override
	public boolean consumeEvent(ElementPath event) {
		boolean consumed = false;
		// An event on the held path returns false, so the chain drops it.
		if (pendingWebEvent.samePathAs(event))
			consumed = false;
		else if (valueEdited)
			consumed = true;
		else {
			// Windows are compared by the first step's index. For example, with the held event in
			// window 0 and openWindowId 2, a native view event in window 2 keeps the filter
			// active.
			boolean windowChanged = event.path[0].index != pendingWebEvent.path[0].index;
			boolean overlayOpened = false;
			if (windowChanged)
				overlayOpened = openWindowId == -1 || event.path[0].index == openWindowId;
			consumed = event.lastStep().nodeType != NodeType.NT_VIEW
					|| !overlayOpened;
		}
		if (consumed) {
			// The held event is written only if acceptAction turned it into "value"; otherwise it
			// is cleared along with anything else queued.
			if (!pendingWebEvent.event.name.equals("value"))
				owner.pendingEvents.clear();
			owner.flushEvents();
			current = event;
		}
		return consumed;
	}

	@Override
	public boolean acceptAction(WebActionPart call) {
		
		boolean consumed  = false;
		
		PathStep lastStep = pendingWebEvent.lastStep();
		
		// The action is matched on the held event's last-step index. The result is always false,
		// so the filter stays active.
		if (call.index == lastStep.index && call.methodName.equals("SetText"))
			{
				// turn the pending event into a value change
				pendingWebEvent.event.name = "value";
				pendingWebEvent.event.fromUser = true;
				pendingWebEvent.event.args = call.callArgs;
				consumed = false; // don't unsubscribe
			}
			
		return consumed;
	}
	
	@Override
	public void onWindowEvent(WindowEvent wevent) {
		
		// A newly opened window replaces the tracked id; a close resets it only when it is the
		// tracked window.
		if (wevent.eventType.equals("windowOpened"))
			openWindowId =  wevent.elementIndex;
		else if (wevent.eventType.equals("windowClosed"))
		{
			if (wevent.elementIndex == openWindowId)
				openWindowId = -1;
		}
		
		super.onWindowEvent(wevent);
	}

	public WebInputFilter(EventHandlerChain owner) {
		super(owner);
		inputTypes = new HashSet();
		inputTypes.add("NumberInput");
		inputTypes.add("ColorBox");
		inputTypes.add("DateInput");
		inputTypes.add("DateTimeInput");
		inputTypes.add("EmailInput");
		inputTypes.add("MonthInput");
		inputTypes.add("PhoneInput");
		inputTypes.add("TimeInput");
		inputTypes.add("URLInput");
		inputTypes.add("WeekInput");
		valueInputTypes= new HashSet();
		valueInputTypes.add("NumberInput");
		valueInputTypes.add("EmailInput");
		valueInputTypes.add("SearchBox");
		valueInputTypes.add("PhoneInput");
		valueInputTypes.add("URLInput");
	}
}
