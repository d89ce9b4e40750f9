/*
 * Handle to one DOM node in a page reached through a WebViewBridge. The descriptive fields are
 * copied once from JSON or from constructor arguments, and the tag kind and input type code are
 * mapped from their strings at construction. Live state such as attributes, styles, visibility and
 * geometry is fetched from the bridge on each call, keyed by the numeric element id, and can throw
 * TimeoutException.
 */
package com.welvitro.testing;

import android.graphics.Rect;

import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebElement {

	private WebViewBridge owner;
	/**
	 * Bridge-side id taken from the JSON "sid" key; it is 0 for elements built from a node name
	 * alone.
	 */
	private int elementId;
	private int nodeType;
	private String nodeName;
	private String tagName;
	private int tagKind;
	private int inputTypeCode;
	private String htmlId;

	/**
	 * Reads the keys sid, id, tagName, nodeType, nodeName and inputType; missing keys become 0 or
	 * an empty string, so {"sid":4} gives element 4 with an empty tag name. Bad JSON or a
	 * non-object entry throws JSONException.
	 */
	public static WebElement[] fromJsonArray(WebViewBridge hook, String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		WebElement[] result = new WebElement[array.length()];
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			WebElement element = new WebElement(hook, obj.optInt("sid"), obj.optString("id"), obj.optString("tagName"),
					obj.optInt("nodeType"), obj.optString("nodeName"), obj.optString("inputType"));
			result[i] = element;
		}
		return result;
	}

	/**
	 * Uses the same key mapping as fromJsonArray, for a single object.
	 */
	public static WebElement fromJson(WebViewBridge hook, String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		WebElement element = new WebElement(hook, obj.optInt("sid"), obj.optString("id"), obj.optString("tagName"),
				obj.optInt("nodeType"), obj.optString("nodeName"), obj.optString("inputType"));
		return element;
	}

	/**
	 * Element with id 0 and empty descriptors, known only by its node name.
	 */
	public WebElement(WebViewBridge hook, String nodeName) {
		this(hook, 0, "", "", 0, nodeName, "");
	}

	public WebElement(WebViewBridge hook, int elementId, String htmlId, String tagName, int nodeType, String nodeName,
			String type) {
		this.owner = hook;
		this.elementId = elementId;
		this.htmlId = htmlId;
		this.tagName = tagName;
		this.nodeType = nodeType;
		this.nodeName = nodeName;
		this.tagKind = HtmlTagTypes.getTagId(tagName);
		this.inputTypeCode = InputTypes.getInputTypeId(type);
	}

	public WebViewBridge getOwner() {
		return owner;
	}

	public WebElement[] getChildren() throws TimeoutException {
		return owner.getChildren(elementId);
	}

	public WebElement getParent() throws TimeoutException {
		return owner.getParent(elementId);
	}

	public int getElementId() {
		return elementId;
	}

	public String getHtmlId() {
		return htmlId;
	}

	public String getTagName() {
		return tagName;
	}

	public int getNodeType() {
		return nodeType;
	}

	public int getTagKind() {
		return tagKind;
	}

	public String getNodeName() {
		return nodeName;
	}

	public int getInputTypeCode() {
		return inputTypeCode;
	}

	/**
	 * A bridge timeout is reported as false rather than thrown.
	 */
	public boolean exists() {
		boolean result = false;
		try {
			result = owner.elementExists(elementId);
		} catch (TimeoutException ignore) {
		}
		return result;
	}

	/**
	 * The "comp", "attr" and "prop" selectors tell the bridge which kind of value to read.
	 * Single-name getters wrap the name in a one-element array and take index 0.
	 */
	public String getComputedStyle(String name) throws TimeoutException {
		return owner.getElementValues("comp", elementId, new String[] { name })[0];
	}

	public String[] getComputedStyles(String[] names) throws TimeoutException {
		return owner.getElementValues("comp", elementId, names);
	}

	public String getAttribute(String name) throws TimeoutException {
		return owner.getElementValues("attr", elementId, new String[] { name })[0];
	}

	public String[] getAttributes(String[] names) throws TimeoutException {
		return owner.getElementValues("attr", elementId, names);
	}

	public String[] getProperties(String[] propertyNames) throws TimeoutException {
		return owner.getElementValues("prop", elementId, propertyNames);
	}

	/**
	 * Maps both null and the text "null" to an empty string, so getText, getTitle and getOuterText
	 * get "" instead of null.
	 */
	public String getProperty(String name) throws TimeoutException {
		String[] values = getProperties(new String[] { name });
		if (values[0] == null || values[0].equals("null")) {
			values[0] = "";
		}
		return values[0];
	}

	public WebElement findChild(String tagName) throws TimeoutException {
		return owner.findChildElement(elementId, tagName);
	}

	/**
	 * Converts page-relative bounds to screen coordinates by adding the WebView's screen origin;
	 * null and empty rectangles are returned unshifted. Example: (10,20,110,70) in a WebView at
	 * left 0, top 200 becomes (10,220,110,270).
	 */
	public Rect getBounds() throws TimeoutException {
		Rect r = owner.getElementRect(this.elementId);
		if (r == null) {
			return null;
		} else if (r.isEmpty()) {
			return r;
		} else {
			Rect base = ViewBounds.getScreenBounds(owner.getWebView());
			int dx = base.left;
			int dy = base.top;
			return new Rect(r.left + dx, r.top + dy, r.right + dx, r.bottom + dy);
		}
	}

	public boolean clickAt(int x, int y) throws TimeoutException {
		return owner.clickElement(elementId, x, y);
	}

	public boolean isDisplayed() throws TimeoutException {
		return owner.isElementDisplayed(elementId);
	}

	/**
	 * Visibility is only queried once the element is displayed, which saves a bridge call when it
	 * is not.
	 */
	public boolean isShown() throws TimeoutException {
		if (owner.isElementDisplayed(elementId) == false) {
			return false;
		} else {
			return owner.isElementVisible(elementId);
		}
	}
	
	public String getVisibleText() throws TimeoutException {
		return owner.getElementVisibleText(elementId);
	}

	public String getValue() throws TimeoutException {
		return owner.getElementValue(elementId);
	}

	public String getHref() throws TimeoutException {
		return owner.getElementHref(elementId);
	}

	/**
	 * After a successful tap, polls isShown repeatedly until it is true or the default 5000 ms
	 * Timeout runs out; a bridge timeout during polling propagates.
	 */
	public boolean tapAndWait(int x, int y) throws TimeoutException {
		if (owner.tapElement(elementId, x, y) == false) {
			return false;
		}
		boolean visible = false;
		Timeout timeout = new Timeout();
		while (visible == false && timeout.hasTimeLeft()) {
			visible = isShown();
		}
		return visible;
	}

	public boolean isFocused() throws TimeoutException {
		return owner.isElementFocused(elementId);
	}

	public boolean isChecked() throws TimeoutException {
		return owner.isElementChecked(elementId);
	}

	public boolean isSelected() throws TimeoutException {
		return owner.isElementChecked(elementId);
	}

	/**
	 * Only the exact value "true" for the disabled property counts as disabled; null or any other
	 * text means enabled.
	 */
	public boolean isEnabled() throws TimeoutException {
		String[] values = owner.getElementValues("prop", elementId, new String[] { "disabled" });
		if (values[0] == null) {
			return true;
		} else if ("true".equals(values[0])) {
			return false;
		} else {
			return true;
		}
	}

	public String getText() throws TimeoutException {
		return getProperty("textContent");
	}

	/**
	 * getProperty turns a missing value into "", which Integer.valueOf rejects with
	 * NumberFormatException; non-numeric text is rejected the same way.
	 */
	public Integer getOffsetLeft() throws TimeoutException {
		return Integer.valueOf(getProperty("offsetLeft"));
	}

	public Integer getOffsetTop() throws TimeoutException {
		return Integer.valueOf(getProperty("offsetTop"));
	}

	public String getTitle() throws TimeoutException {
		return getProperty("title");
	}

	/**
	 * Only the literal text "null" becomes ""; every other value, including an actual null, passes
	 * through.
	 */
	public String getClassName() throws TimeoutException {
		String result = getAttribute("class");
		return !"null".equals(result) ? result : "";
	}

	/**
	 * An empty value gives -1; non-numeric text throws NumberFormatException.
	 */
	public Integer getTabIndex() throws TimeoutException {
		String value = getProperty("tabIndex");
		if (value != null && !value.isEmpty()) {
			return Integer.valueOf(value);
		} else {
			return -1;
		}
	}

	public String getOuterText() throws TimeoutException {
		return getProperty("outerText");
	}

	/**
	 * Example: element 12 with node type 1 and tag DIV prints [WebElement 12:1:DIV].
	 */
	@Override
	public String toString() {
		return "[WebElement " + elementId + ":" + nodeType + ":" + tagName + "]";
	}

}
