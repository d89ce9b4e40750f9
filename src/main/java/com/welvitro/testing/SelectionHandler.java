/*
 * Starts on a ClickItem or Multiselect on a web Select control and clears the chain's pending
 * list. A "change" action with the same index rewrites the held event's arguments from the
 * selected indices, or replaces it with one SelectItem event per added or removed index. Later
 * ListView TouchItem events fold into the held event and Button TouchButton events are swallowed.
 * Any other event flushes the chain and is passed on.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.HashSet;

class SelectionHandler extends EventFilter {
	
	private ElementPath selectEvent = null;
	private ElementPath firstSelectEvent = null;

	final EventHandlerChain calledFrom;
	
	SelectionHandler(EventHandlerChain chain) {
		super(chain);
		calledFrom = chain;
	}

	@Override
	public boolean acceptEvent(ElementPath event) {
		selectEvent = null;
		firstSelectEvent = null;
		boolean r = event.lastStep().nodeType == NodeType.NT_WEBCTRL &&
				event.lastStep().name.equals("Select") && 
				(event.event.name.equals("ClickItem") || event.event.name.equals("Multiselect"));
		if (r) {
			selectEvent = event;
			calledFrom.pendingEvents.clear();
		}
		return r;
	}
	
	@Override
	public boolean acceptAction(WebActionPart action) {
		// An action for a different control clears the pending list and returns false, so nothing
		// is flushed from here.
		boolean r = action.index == selectEvent.lastStep().index;
		boolean handled = false;
		ArrayList additionalPending = new ArrayList();
			
		if (r) {
			if (action.methodName.equals("change")) {
				// update the existing click with the new selection
				String sel = (String)action.callArgs[0];
				if (sel != null) {
					// parseIndices turns "1 3" into {1, 3}; a blank string gives an empty array
					// and takes the else branch below.
					int[] iSels = parseIndices(sel);
					if (iSels.length > 0) {
						// join the selected item names
						StringBuilder param = joinItemNames(iSels);
						// joinItemNames returns null as soon as a label is missing or repeated, so
						// labels are used only when all of them are unique; otherwise one index is
						// stored as an Integer and several become separate SelectItem events.
						if (param != null) {
							selectEvent.event.args = new Object[]{
								param.toString()	
							};
						} else if (iSels.length == 1) {
							selectEvent.event.args = new Object[] { iSels[0] };
						} else {
							addSelectItems(additionalPending, iSels);
						}
					} else {
						// An empty selection turns the event into SelectItem with the arguments -1
						// and false.
						selectEvent.event.name = "SelectItem";
						selectEvent.event.args = new Object[] {-1, false };
					}
				}
				handled = true;
			}
		} else {
			// clear pending events
			calledFrom.pendingEvents.clear();
		}

		if (handled) {
			// chain pending SelectItem events
			if (additionalPending.size() > 0) {
				for (int i = 0; i < additionalPending.size(); i++) {
					calledFrom.pendingEvents.add(additionalPending.get(i));
				}
			} else {
				// With no per-item events, the held select event itself is queued so flushEvents
				// emits it with its rewritten arguments.
				calledFrom.pendingEvents.add(selectEvent);
			}
			
			calledFrom.flushEvents();
		}

		return handled;
	}

    private void addSelectItems(ArrayList additionalPending,
			int[] iSels) {
		// This needs the tag to be a SelectOptions here. A String[] tag would fail the cast.
		int[] iOld = ((SelectOptions)selectEvent.event.tag).selectedIndices;
		ArrayList includedIndices = new ArrayList();
		ArrayList excludedIndices = new ArrayList();
		diffIndices(iSels, iOld, includedIndices, excludedIndices);
		// add SelectItems...
		int tcount = includedIndices.size() + excludedIndices.size();
		
		for (int i = 0; i < includedIndices.size(); i++) {
			// Each new event's timestamp is lowered by tcount, which counts down. For one added
			// and one removed index, tcount starts at 2: the added one is lowered by 2 and the
			// removed one by 1.
			ElementPath under = new ElementPath(selectEvent);
			additionalPending.add(under);
			under.event.name = "SelectItem";
			under.event.args = new Object[] { includedIndices.get(i) };
			under.event.timestamp -= tcount;
			tcount--;
		}
		
		for (int i = 0; i < excludedIndices.size(); i++) {
			ElementPath under = new ElementPath(selectEvent);
			additionalPending.add(under);
			under.event.name = "SelectItem";
			under.event.args = new Object[] { excludedIndices.get(i), false };
			under.event.timestamp -= tcount;
			tcount--;
		}
	}

	/**
	 * Fills includedIndices with new minus old and excludedIndices with old minus new. For new {1,
	 * 2} and old {2, 3}, that gives {1} and {3}; the order follows HashSet iteration, not input
	 * order.
	 */
	private void diffIndices(int[] iSels, int[] iOld, ArrayList includedIndices, ArrayList excludedIndices) {
		HashSet included = new HashSet();
		HashSet excluded = new HashSet();

		for (int i = 0 ; i< iSels.length; i++) {
			included.add(iSels[i]);
		}
		for (int j = 0; j < iOld.length; j++) {
			excluded.add(iOld[j]);
		}
		// all keeps the full new set, because included is reduced before the removed indices are
		// worked out.
		ArrayList all = new ArrayList();
		all.addAll(included);
		included.removeAll(excluded);
		includedIndices.addAll(included);
		included.clear();
		included.addAll(all);
		excluded.removeAll(included);
		excludedIndices.addAll(excluded);
	}

	private int[] parseIndices(String sel) {
		if (sel.trim().isEmpty()) {
			return new int[0];
		}
		// Splits on single spaces; each part must be a decimal integer, or Integer.parseInt throws
		// NumberFormatException.
		String[] parts = sel.split(" ");
		int iSels[] = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			iSels[i] = Integer.parseInt(parts[i]);
		}
		return iSels;
	}

	private StringBuilder joinItemNames(int[] iSels) {
		Object baseO = selectEvent.event.tag;
		String[] options;
		// The tag holds the option labels either as a String[] or inside a SelectOptions. For
		// options {"a","b","c"} and indices {0, 2}, the result is "a|c".
		if (baseO instanceof String[]) {
			options = (String[])baseO;
		} else {
			options = ((SelectOptions) baseO).optionLabels;
		}
		StringBuilder target = new StringBuilder();
		for (int i = 0; i < iSels.length; i++) {
			String part = options[iSels[i]];
			if (i > 0) {
				target.append('|');
			}
			
			if (!isUniqueItem(part, options)) {
				target = null;
				break;
			} 
			target.append(part);
		}
		return target;
	}

	@Override
	public boolean consumeEvent(ElementPath event) {
		int len = event.path.length;
		PathStep last = event.path[len - 1];
		
		// assume we consume / re-schedule the action automatically
		if (last.nodeType == NodeType.NT_VIEW && matchesWidget(last.name, WidgetType.ListView) &&
				event.event.name.equals("TouchItem")) {
			// just update the selectEvent's arguments
			selectEvent.event.args = event.event.args;
			// Copies the record id and bounds, so the emitted select carries the position of the
			// last touched list item.
			selectEvent.event.recordId = event.event.recordId;
			selectEvent.rootBounds = event.rootBounds;
			selectEvent.bounds = event.bounds;
			if (firstSelectEvent == null) {
				firstSelectEvent = event;
			}
			// Returning false keeps the selection open, so more list touches can update it.
			return false;
		} else {
			if (last.nodeType == NodeType.NT_VIEW && matchesWidget(last.name, WidgetType.Button) &&
					event.event.name.equals("TouchButton")) {
				return false;
			}
			// assume the selection is finished at this point.
			
			// first flush the events to the output
			// the selectEvent's handler will accept the event and the pending list will contain one entry.
			// we want to flush to the output before processing the event
			calledFrom.flushEvents();
			current = event;
			return true;
		}
	}

	/**
	 * Counts exact matches and stops after the second, so a label is unique only if it appears
	 * exactly once; null is never unique.
	 */
	private boolean isUniqueItem(String part, String[] items) {
		if (part == null) {
			return false;
		}
		
		int counter = 0;
		for (String item : items) {
			if (part.equals(item)) {
				counter++;
			}
			if (counter > 1) {
				break;
			}
		}
		
		return counter == 1;
	}
}
