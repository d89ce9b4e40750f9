/*
 * Drops Wait events that repeat on the same page. After a Wait on a step named "Page" is accepted,
 * further Waits with the same path are dropped. Any other event flushes the queue, ends the filter
 * and is handed back.
 */
package com.welvitro.testing;

class PageWaitFilter extends EventFilter
{
	private ElementPath pendingWait;

	PageWaitFilter(EventHandlerChain owner)
	{
		super(owner);
	}

	@Override
	public boolean acceptEvent(ElementPath event)
	{
		boolean accepted = false;
		pendingWait = null;
		current = null;
		String wName = event.lastStep().name;
		if (wName.equals("Page")) 
		{
			if (event.event.name.equals("Wait"))
			{
				accepted = true;
				pendingWait = event;
			}			
		}
		return accepted;
	}

	@Override
	public boolean consumeEvent(ElementPath event)
	{
		boolean consumed = true;
		// A non-Wait event always ends the filter; a Wait ends it only when its path differs.
		if (event.event.name.equals("Wait"))
			consumed = !event.samePathAs(pendingWait);
		if (consumed)
		{
			current = event;
			owner.flushEvents();
		}
		return consumed;
	}

}
