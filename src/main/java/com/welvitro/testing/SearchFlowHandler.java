package com.welvitro.testing;

/**
 * Handler for search action on keyboard.
 * 
 * [Search action item]
 * 		* a.Touch (search_button)
 * 		* a.SetText
 * 		* a.Submit
 * 
 * The code adds actions to the pending event list if any test action are recognized.
 * So handlers for SetText should check the pending list to modify the SetText action if needed.
 */
class SearchFlowHandler extends EventFilter {
	
	/**
	 * Set by findSearchView and compared with equals in containsLastSearchItem; it keeps the last
	 * SearchView seen even after the chain closes.
	 */
	private PathStep searchViewItem = null; 		// the item this action is recognized on
	private int state;								// previous state of the chain
	private boolean submitPending;					// true if only the last pending action should be kept on flush
	private static final int STATE_SEARCH_TAPPED = 1; 	// a.Touch tapped
	private static final int STATE_TEXT_ENTERED = 2;	// a.SetText
	private static final int STATE_SUBMITTED = 3;		// a.Submit
	private static final int STATE_CLOSED = 4;			// a.Close

	final EventHandlerChain calledFrom;
	
	SearchFlowHandler(EventHandlerChain chain) {
		super(chain);
		calledFrom = chain;
	}
	
	/**
	 * The scan runs from the innermost step outwards. Its result is the same as findSearchView's,
	 * but this one does not record the match.
	 */
	private boolean containsSearchView(ElementPath path)
	{
		int last = path.path.length;
		if (last < 1) {
			return false;
		}
		
		for (int i = path.path.length - 1; i >= 0; i--) {
			if (matchesWidget(path.path[i].name, WidgetType.SearchView)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Finds the search view item in the path.
	 *
	 * @param path event path
	 * @return true if argument has SearchView
	 */
	private boolean findSearchView(ElementPath path)
	{
		int last = path.path.length;
		if (last < 1) {
			return false;
		}
		
		for (int i = path.path.length - 1; i >= 0; i--) {
			if (matchesWidget(path.path[i].name, WidgetType.SearchView)) {
				searchViewItem  = path.path[i];
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Tells whether the event still belongs to the SearchView recorded by the last accepted event.
	 */
	private boolean containsLastSearchItem(ElementPath path)
	{
		int last = path.path.length;
		if (last < 1) {
			return false;
		}
		
		for (int i = path.path.length - 1; i >= 0; i--) {
			if (path.path[i].equals(searchViewItem)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Leave only up to SearchView. It is expected to indicate the search dialog close event.
	 */
	private ElementPath truncateToSearchView(ElementPath path)
	{
		// This changes the given path in place: the steps are cut after the innermost SearchView,
		// and the action becomes Close with no args. It returns null when the path holds no
		// SearchView.
		int last = path.path.length;
		if (!containsSearchView(path)) {
			return null;
		}
		// truncate the path
		int searchIndex = -1;
		for (int i = last - 1; i >= 0; i--) {
			if (matchesWidget(path.path[i].name, WidgetType.SearchView)) {
				searchIndex = i;
				break;
			}
		}
		if (searchIndex == -1) {
			return null;
		}
		PathStep []newPath = new PathStep[searchIndex + 1];
		for (int i = 0; i <= searchIndex; i++) {
			newPath[i] = path.path[i];
		}
		path.path = newPath;
		path.event.name = "Close";
		path.event.args = new Object[0];
		
		return path;
	}
	
	/**
	 * Returns true if the action is search button's touch.
	 */
	private boolean isSearchButtonTouch(ElementPath event) {
		// These checks read args[0] of the last step, so that step must carry at least one arg.
		// The path must not be empty either.
		PathStep lastItem = event.path[event.path.length - 1];
		if ("Touch".equals(event.event.name) && "search_button".equals(lastItem.args[0])) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the action is search close button touch event.
	 */
	private boolean isSearchCloseTouch(ElementPath event) {
		PathStep lastItem = event.path[event.path.length - 1];
		if ("Touch".equals(event.event.name) && "search_close_btn".equals(lastItem.args[0])) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the action is search text entry event.
	 */
	private boolean isSetTextEvent(ElementPath event) {
		if ("SetText".equals(event.event.name)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the action is search Go button touch event.
	 */
	private boolean isSearchGoTouch(ElementPath event) {
		PathStep lastItem = event.path[event.path.length - 1];
		if ("Touch".equals(event.event.name) && "search_go_btn".equals(lastItem.args[0])) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the action is search submit event.
	 */
	private boolean isSubmitEvent(ElementPath event) {
		if ("Submit".equals(event.event.name)) {
			return true;
		}
		return false;
	}

	private boolean isCloseEvent(ElementPath event) {
		if ("Close".equals(event.event.name)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Any event with a SearchView in its path starts a chain. A close touch replaces the pending
	 * list with the truncated Close event. Go and Submit set submitPending so that the next flush
	 * keeps only the last pending event.
	 */
	@Override
	public boolean acceptEvent(ElementPath event) {
	
		if (!containsSearchView(event)) {
			return false;
		}
		findSearchView(event);
		
		if (isSearchButtonTouch(event)) {
			state = STATE_SEARCH_TAPPED;
		} else if (isSetTextEvent(event)) {
			state = STATE_TEXT_ENTERED;
		} else if (isSearchCloseTouch(event)) {
			calledFrom.pendingEvents.clear();
			calledFrom.pendingEvents.add(truncateToSearchView(event));
			state = STATE_CLOSED;
			return true;
		} else if (isCloseEvent(event)) {
			state = STATE_CLOSED;
			return true;
		} else if (isSearchGoTouch(event) || isSubmitEvent(event)) {
			// force flush
			state = STATE_SUBMITTED;
			submitPending = true;
			return true;
		} else {
			return false;
		}
		// A Touch or SetText starts a chain that is not a submit, so any earlier submit flag is
		// dropped.
		submitPending = false;
		return true;
	}
	
	@Override
	public boolean consumeEvent(ElementPath event) {
		// assume we consume / re-schedule the action automatically
		current = null;
		// Once an event leaves the recorded SearchView, the chain ends. With a submit pending,
		// only the last pending event is flushed. This assumes the pending list is not empty,
		// otherwise get(-1) throws.
		if (!containsSearchView(event) || !containsLastSearchItem(event)) {
			// if we had some pending operation, push it out
			if (submitPending) {
				// keep only the last pending item
				ElementPath last = (ElementPath) calledFrom.pendingEvents.get(calledFrom.pendingEvents.size() - 1);
				// clear and leave just the Submit action
				calledFrom.pendingEvents.clear();
				calledFrom.pendingEvents.add(last);
				calledFrom.flushEvents();
				current = event;
				return true;
			} else {
				current =event;
				calledFrom.flushEvents();
				return true;
			}
		} 

		if (isSetTextEvent(event)) {
			if (state == STATE_SEARCH_TAPPED) {
				// 1st setText, normal case so far
				calledFrom.pendingEvents.add(event);
				state = STATE_TEXT_ENTERED;
				return false;
			} else {
				if (state == STATE_TEXT_ENTERED) {
					// Repeated SetText calls collapse into one, so only the latest text is
					// recorded.
					if (calledFrom.pendingEvents.size() >= 1) {
						// replace the last SetText with the new item
						calledFrom.pendingEvents.set(calledFrom.pendingEvents.size() - 1, event);
					} else {
						// replace nothing, append
						calledFrom.pendingEvents.add(event);
					}
					return false;
				}
				
				if (state == STATE_CLOSED) {
					calledFrom.flushEvents();
					return true;
				} else {
					// some improper navigation, better to flush
					if (calledFrom.pendingEvents.size() > 1) {
						// do not repeat the close event
						ElementPath last = (ElementPath) calledFrom.pendingEvents.get(calledFrom.pendingEvents.size() - 1);
						if (isSearchCloseTouch(last) || isCloseEvent(last)) {
							current = null;
						} else {
							current = event;
						}
					} else {
						current = event;
					}
					calledFrom.flushEvents();
					return true;
				}
			}
		} else if (isSearchGoTouch(event)) {
			// consume the event
			calledFrom.pendingEvents.add(event);
			// Go keeps the state at text-entered, so a later SetText replaces this pending Go
			// entry instead of adding to it.
			state = STATE_TEXT_ENTERED;
			return false;
		} else if (isSubmitEvent(event)) {
			if (state == STATE_SUBMITTED) {
				// duplicate submit in pending events, replace to reflect potential parameter
				calledFrom.pendingEvents.clear();
				calledFrom.pendingEvents.add(event);
				return false;
			} else {
				calledFrom.pendingEvents.clear();
				calledFrom.pendingEvents.add(event);
				state = STATE_SUBMITTED;
				submitPending = true;
				return false;
			}
		} 
		else if (isSearchCloseTouch(event)) {
			// When a close touch arrives mid-chain, it is output as the truncated Close event.
			current = truncateToSearchView(event);
		} else {
			current = event;
		}

		calledFrom.flushEvents();
		return true;
	}
}
