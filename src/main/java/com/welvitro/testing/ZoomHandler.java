/*
 * Starts on a ZoomIn or ZoomOut on ZoomControls and counts repeats. Further zooms in the same
 * direction on the same control replace the pending event with the newest one, which carries the
 * running count. Anything else flushes, resets the state and passes the event on.
 */
package com.welvitro.testing;

class ZoomHandler extends EventFilter {
	
	private PathStep zoomControl = null;
	private String zoomDirection;
	private int		zoomCount = 0;
	
	final EventHandlerChain calledFrom;
	
	ZoomHandler(EventHandlerChain chain) {
		super(chain);
		calledFrom = chain;
	}

	@Override
	public boolean acceptEvent(ElementPath event) {
		this.current = null;
		
		int len = event.path.length;
		if (len <= 0) {
			return false;
		}
		PathStep last = event.path[len - 1];
		
		boolean accept  = (event.event.name.equals("ZoomIn") || event.event.name.equals("ZoomOut")) &&
				matchesWidget(last.name, WidgetType.ZoomControls);
		
		if (accept) {
			zoomDirection = event.event.name;
			zoomControl = last;
			zoomCount = 1;
		}
		return accept;
	}

	@Override
	public boolean consumeEvent(ElementPath event) {
		int len = event.path.length;
		PathStep last = len > 0 ? event.path[len - 1] : null;
		boolean accept = false;
		
		// A path of one step never matches here, even though acceptEvent accepts one.
		if (len > 1 && matchesWidget(last.name, WidgetType.ZoomControls) && zoomControl.equals(last)) {
			if (event.event.name.equals("ZoomIn") || event.event.name.equals("ZoomOut")) {
				if (zoomDirection.equals(event.event.name)) {
					calledFrom.pendingEvents.clear();
					zoomControl = last;
					zoomCount++;
					// Three ZoomIn events in a row leave only the third pending, with the
					// arguments {3}.
					if (zoomCount != 1) {
						event.event.args = new Object[1];
						event.event.args[0] = zoomCount;
					}
					accept = true;
					calledFrom.pendingEvents.add(event);
				}
			}
		}
		if (!accept) {
			calledFrom.flushEvents();
			// An empty direction never equals ZoomIn or ZoomOut, so nothing further merges until
			// acceptEvent starts a new run.
			zoomDirection = "";
			zoomControl = null;
			zoomCount = 0;
			current = event;
			return true;
		} else {
			return false;
		}
	}
}
