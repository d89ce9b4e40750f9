/*
 * Starts on a Touch whose parent step is a TabWidget and remembers that widget. The next event is
 * passed on unless it is a TouchTab ending at that same widget. In both cases the pending list is
 * cleared and tracking ends.
 */
package com.welvitro.testing;

/**
 * Drops the TouchTab event that follows a Touch on a tab of the same TabWidget.
 */
class TabSwitchHandler extends EventFilter {

	private PathStep tabWidget = null;

	final EventHandlerChain calledFrom;
	
	TabSwitchHandler(EventHandlerChain chain) {
		super(chain);
		calledFrom = chain;
	}

	@Override
	public boolean acceptEvent(ElementPath event) {
		int len = event.path.length;
		// At least two steps are needed, because the TabWidget is looked up as the parent of the
		// touched step.
		if (len < 2) {
			return false;
		}
		
		if (!event.event.name.equals("Touch")) {
			return false;
		}
		boolean r = matchesWidget(event.path[len - 2].name,
				WidgetType.TabWidget);
		if (r) {
			tabWidget = event.path[len - 2];
		}
		return r;
	}

	@Override
	public boolean consumeEvent(ElementPath event) {
		int len = event.path.length;
		if (!event.path[len - 1].equals(tabWidget)) {
			current = event;
		} else {
			if (!event.event.name.equals("TouchTab")) {
				current = event;
			}
		}
		calledFrom.pendingEvents.clear();
		tabWidget = null;
		return true;
	}
}
