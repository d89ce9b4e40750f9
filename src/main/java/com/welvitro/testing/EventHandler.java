/*
 * Contract for each handler in the chain: it claims an event, sees actions and window events while
 * it is active, and reports which event to dispatch again when it is done.
 */
package com.welvitro.testing;

interface EventHandler
{
	boolean acceptEvent(ElementPath event);
	boolean acceptAction(WebActionPart call);
	boolean consumeEvent(ElementPath event);
	ElementPath getPendingEvent();
	void onWindowEvent(WindowEvent wevent);
}
