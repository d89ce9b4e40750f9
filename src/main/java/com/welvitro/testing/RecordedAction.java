/*
 * Action recorded against one web element, holding the event plus two screen rectangles: the
 * element's bounds and the root view's bounds. Both public constructors stamp the event with the
 * current recording state's serial, and toNode resolves the element's node lazily and caches it. A
 * private copy constructor and copyOf give an action that shares the target and node but owns its
 * rectangles, with copyOf leaving the event null.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeoutException;

public class RecordedAction extends ActionRecord {
	private WebElement target;
	ProcessNode cachedElement = null;

	public RecordedAction(WebElement target, String name, Object[] args, boolean wasProgrammed) {
		this.target = target;
		try {
			viewBounds = this.target.getBounds();
		} catch (TimeoutException e) {
			// A timeout yields an empty rectangle rather than failing the recording.
			viewBounds = new Rect(0, 0, 0, 0);
			e.printStackTrace();
		}
		View rootView = this.target.getOwner().getWebView().getRootView();
		// A root with exactly one child is replaced by that child, so rootBounds measures that
		// sole child.
		if (rootView instanceof ViewGroup && ((ViewGroup)rootView).getChildCount() == 1) {
			rootView = ((ViewGroup) rootView).getChildAt(0);
		}
		
		rootBounds = ViewBounds.getScreenBounds(rootView);		
		event = new EventRecord(name, args, wasProgrammed);
		event.recordId = RecorderRegistry.getContext().getState().serial;
	}

	/**
	 * Takes an already found node, which toNode then returns without a lookup. For area tag kinds,
	 * the node's parent target must be a WebElement, or the cast throws.
	 */
	public RecordedAction(WebElement target, ProcessNode knownNode, String name, Object[] args, boolean wasProgrammed) {
		this.target = target;
		try {
			// this tag kind takes its bounds from the known node's target
			if (target.getTagKind() == HtmlTagTypes.AREA_TOKEN) {
				viewBounds = AreaBounds.getAreaBounds(target, (WebElement)knownNode.getParent().getTarget());
			}
			else {
				viewBounds = this.target.getBounds();
			}
		} catch (TimeoutException e) {
			viewBounds = new Rect(0, 0, 0, 0);
		}
		View rootView = this.target.getOwner().getWebView().getRootView();
		if (rootView instanceof ViewGroup && ((ViewGroup)rootView).getChildCount() == 1) {
			rootView = ((ViewGroup) rootView).getChildAt(0);
		}
		rootBounds = ViewBounds.getScreenBounds(rootView);
		event = new EventRecord(name, args, wasProgrammed);
		event.recordId = RecorderRegistry.getContext().getState().serial;
		
		cachedElement = knownNode;
	}

	
	@Override
	public ProcessNode toNode() {
		// A null lookup result is not cached, so the lookup runs again on the next call.
		if (cachedElement == null) {
			cachedElement = WebNodeLookup.findNodeFor(target);
			TestHub.getCurrentSession().search(cachedElement);
		}
		return cachedElement;
	}

	
	@Override
	public boolean isHidden() {
		return false;
	}
	
	public boolean isSameDocument(WebElement node) {
		return target.getElementId() == node.getElementId();
	}
	
	/**
	 * copies the action with the same target and node,
	 * its own copy of the event and its own bounds rectangles
	 */
	private RecordedAction(RecordedAction base) {
		target = base.target;
		this.cachedElement = base.cachedElement;
		this.event = base.event.copy();
		this.viewBounds = new Rect(base.viewBounds);
		this.rootBounds = new Rect(base.rootBounds);
	}

	public static RecordedAction copyOf(RecordedAction base) {
		RecordedAction copy = new RecordedAction(base);
		copy.event = null;
		return copy;
	}

}
