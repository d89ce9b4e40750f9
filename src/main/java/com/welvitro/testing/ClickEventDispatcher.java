/*
 * Replays one recorded touch event and, when the touch lands on an enabled web element, builds the
 * matching recorded action. run unpacks the MotionEvent from parcel bytes, maps its coordinates to
 * the screen through the web view's root, looks up the node there, and types the action as a
 * click, button click, item pick or multiselect. It then posts a TouchDispatchTask, which records
 * the action if one survives and dispatches the touch through the window callback.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.Window.Callback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class ClickEventDispatcher implements Runnable {

	/**
	 * Package-visible because TouchDispatchTask reads callback and eventBytes from its owner.
	 */
	Callback callback = null;
	byte[] eventBytes = null;
	private WebView webView = null;
	/**
	 * Static, so one down time is shared by all dispatchers. TouchDispatchTask writes it on each
	 * ACTION_DOWN and stamps later events with it.
	 */
	static long lastDownTime = 0L;
	private boolean recordClicks = false;

	/**
	 * Node types whose clicks are recorded without element-relative coordinates.
	 */
	private static final String linkTypes[] = {"Link", "Label"};
	
	/**
	 * Node types for which a fallback Click taken from currentRecord is dropped.
	 */
	private static final String textInputTypes[] = {"Textbox", "PasswordBox", "SearchBox"};

	
	private static boolean isLinkType(String type) {
		boolean result = false;
		for (int i = 0; i < linkTypes.length; i++) {
			if (linkTypes[i].equals(type)) {
				result = true;
				break;
			}
		}
		return result;
	}

	private static boolean isTextInputType(String type) {
		boolean result = false;
		for (int i = 0; i < textInputTypes.length; i++) {
			if (textInputTypes[i].equals(type)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public ClickEventDispatcher(Callback callback, byte[] eventBytes, WebView webView) {
		this.webView = webView;
		this.eventBytes = eventBytes;
		this.callback = callback;
	}
	

	/**
	 * Leaves webView null, so run finds no node and relies on the fallback to currentRecord when
	 * recordClicks is true.
	 */
	public ClickEventDispatcher(Callback callback, byte[] bytes, boolean recordClicks) {
		this.webView  = null;
		this.recordClicks   = recordClicks;
		this.eventBytes = bytes;
		this.callback = callback;

	}




	public void run() {
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(eventBytes, 0, eventBytes.length);
		parcel.setDataPosition(0);
		MotionEvent event = (MotionEvent)parcel.readValue(null);
		// The parcel is recycled as soon as the event is read out; the event itself is recycled
		// only after its coordinates are used.
		parcel.recycle();

		int screenX = 0;
		int screenY = 0;
		
		ProcessNode node = null;

		if (webView != null) {
			// For example, a tap at (30, 40) in a root view whose screen bounds start at (0, 75)
			// maps to the screen point (30, 115).
			Rect viewRectOnScreen = ViewBounds.getScreenBounds(webView.getRootView());
			//transform coordinates from view relative to screen relative
			screenX = (int) (event.getX() + viewRectOnScreen.left);
			screenY = (int) (event.getY() + viewRectOnScreen.top);
			node = WebNodeLookup.findNode(screenX, screenY, WebViewBridge.fromWebView(webView));
		}

		event.recycle();
		RecordedAction clickAction = null;
		if (node != null) {
			WebElement webElement = null;
			Object e = node.getTarget();
			if (e instanceof WebElement) {
				webElement = (WebElement)e;
				try {
					// A disabled element, or a timeout while asking, drops the element, so no
					// click action is built.
					if (!webElement.isEnabled()) {
						webElement = null;
					}
				} catch (TimeoutException e1) {
					webElement  = null;
				}
			}
			
			if (webElement != null) {
				TestHub.getCurrentSession().search(node);
				clickAction = new RecordedAction(webElement, node, "Click", null, false);
				
				// Renames the event by node type before the factory tracks it.
				applyElementType(webElement, clickAction, node);
				
				ActionFactory factory = (ActionFactory) RecorderRegistry.getContext(); 
				factory.trackAction(clickAction);

				//link click doesn't need coordinates
				//record click coordinate relative to element
				if (clickAction.event.name.equals("Click") 
						&& !isLinkType(node.getObjectType())) {
					// For example, the screen point (250, 310) on an element whose bounds start at
					// (200, 300) records the arguments (50, 10). Only the plain Click name gets
					// them, so button, item and multiselect events carry no coordinates.
					clickAction.event.args = new Object[] {screenX - clickAction.viewBounds.left, screenY - clickAction.viewBounds.top};
				}
				// Kept as the last action so that a later dispatch without a node can fall back to
				// it.
				RecorderRegistry.currentRecord = clickAction;			
			}
		}

		if (recordClicks) {
			/*
			 * if no click action was created, fall back to the last recorded action,
			 * unless it is a click on a text input
			 */
			if (clickAction == null) {
				clickAction  = (RecordedAction) RecorderRegistry.currentRecord;
				if (clickAction != null) {
					ProcessNode reconstructed = clickAction.toNode();
					if (clickAction.event.name.equals("Click") && isTextInputType(reconstructed.getObjectType())) {
						clickAction  = null;
					}
				}
				// Cleared after a fallback so the same stored action is used at most once.
				RecorderRegistry.currentRecord = null;
			}
		}
		else {
			// With recordClicks false (its default, which the first constructor keeps), no action
			// is recorded, but the touch is still dispatched.
			clickAction = null;
		}
		

		// Posted even without an action, so the touch is replayed either way.
		TestHub.post(new TouchDispatchTask(this, clickAction));
	}




	/**
	 * Button-like types become ClickButton. Select becomes ClickItem carrying the option labels,
	 * or Multiselect carrying a SelectOptions with labels and selected indices when a multiple
	 * attribute is present. The string "null" counts as absent, and a timeout reading the
	 * attribute leaves ClickItem in place.
	 */
	private void applyElementType(WebElement webElement, RecordedAction clickAction, ProcessNode node) {
		String type = node.getObjectType();
		
		if ("RadioButton".equals(type)
				|| "Button".equals(type)					
				|| "ResetButton".equals(type)
				|| "SubmitButton".equals(type)
				) {
			clickAction.event.name = "ClickButton";  
		}

		if (type.equals("Select")) {
			String[] optionLabels = readOptionValues(webElement);

			clickAction.event.tag = optionLabels;
			clickAction.event.name = "ClickItem";

			//if has 'multiple' attr
			try {
				String multiple = webElement.getAttribute("multiple");
				if (null != multiple && !multiple.equals("null")) {
					clickAction.event.name = "Multiselect";
					SelectOptions options = new SelectOptions();
					options.optionLabels = optionLabels;
					options.selectedIndices = WebElements.getSelectedIndexes(webElement);
					clickAction.event.tag = options;
				}
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Flattens option labels in document order, descending into optgroups; for example, option A,
	 * then a group holding B and C, then option D give [A, B, C, D].
	 */
	private String[] readOptionValues(WebElement webElement) {
		WebElement[] childNodes = WebElements.getChildNodes(webElement);
		ArrayList<String> labels = new ArrayList<String>();
		for (int i = 0; i < childNodes.length; i++) {
			WebElement childNode = childNodes[i];
			if (childNode.getTagName().equalsIgnoreCase("OPTGROUP")) {
				collectOptions(labels, childNode);
			} else if (childNode.getTagName().equalsIgnoreCase("OPTION")) {
				labels.add(WebElements.getText(childNode));
			}
		}
		return labels.toArray(new String[labels.size()]);
	}

	/**
	 * Recurses into nested optgroups; a null child list adds nothing.
	 */
	private void collectOptions(ArrayList<String> labels, WebElement node) {
		WebElement[] optGroupItems = WebElements.getChildNodes(node);
		if (optGroupItems != null) {
			for (int i = 0; i < optGroupItems.length; i++) {
				String nodeTag = optGroupItems[i].getTagName();
				if (nodeTag.equalsIgnoreCase("OPTION")) {
					labels.add(WebElements.getText(optGroupItems[i]));
				} else if (nodeTag.equalsIgnoreCase("OPTGROUP")) {
					collectOptions(labels, optGroupItems[i]);
				}
			}
		}
	}

}
