package com.welvitro.testing;

import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

/**
 * Helpers for reading properties of web elements.
 */
public class WebElements {

    /**
     * Static helpers only; not to be instantiated.
     */
    private WebElements() {
    }

    /**
     * Returns default value of element; always empty.
     *
     * @param element
     * @return default value
     */
    public static String getDefaultValue(WebElement element) {
        return "";
    }

    /**
     * Returns state of element; always false.
     *
     * @param element
     * @return state of element
     */
    public static boolean isDisabled(WebElement element) {
        return false;
    }

    /**
     * @param element
     * @return always null
     */
    public static WebElement getDefaultNode(WebElement element) {
        return null;
    }

    /**
     * Returns child nodes of element.
     *
     * @param element
     * @return child nodes of element, empty on timeout
     */
    public static WebElement[] getChildNodes(WebElement element) {
        try {
            return element.getChildren();
        } catch (TimeoutException e) {
        }
        return new WebElement[0];
    }

    /**
     * Returns the first child node whose upper-cased tag name equals the given one.
     *
     * @param element
     * @param tagName
     * @return matching child node or null
     */
    public static WebElement findChildByTagName(WebElement element, String tagName) {
        WebElement[] children = getChildNodes(element);
        WebElement result = null;
        for (int i = 0; i < children.length; i++) {
            // tagName must already be upper-case to match.
            if (children[i].getTagName().toUpperCase(Locale.ENGLISH).equals(tagName)) {
                result = children[i];
                break;
            }
        }
        return result;
    }

    /**
     * Returns data of element.
     *
     * @param element
     * @return data of element
     */
    public static String getData(WebElement element) {
        String result = null;
        try {
            result = element.getProperty("data");
        } catch (TimeoutException e) { // keep result null in case of exception
            e.printStackTrace();
        }
        // Both a timeout and a null property yield "".
        return (result == null) ? "" : result;
    }

    /**
     * Returns name of element.
     *
     * @param element
     * @return name of element
     */
    public static String getName(WebElement element) {
        String result = null;
        try {
            result = element.getAttribute("name");
            // The literal string "null" is treated as a missing name.
            if ("null".equals(result)) {
               result = null;
            }
        } catch (TimeoutException e) { // keep result null in case of exception
          e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns src of element.
     *
     * @param element
     * @return src of element
     */
    public static String getSrc(WebElement element) {
        try {
            return element.getProperty("src");
        } catch (TimeoutException e) { // keep result ""
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns value of element.
     *
     * @param element
     * @return value of element
     */
    public static String getValue(WebElement element) {
        try {
            return element.getProperty("value");
        } catch (TimeoutException e) { // keep result ""
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns title of element.
     *
     * @param element
     * @return title of element
     */
    public static String getTitle(WebElement element) {
        try {
            return element.getProperty("title");
        } catch (TimeoutException e) { // keep result ""
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns indexes of selected elements.
     *
     * @param element
     * @return indexes of selected elements
     */
    public static int[] getSelectedIndexes(WebElement element) {
        // Only options whose selected property is "true" in any case are counted. On timeout, the
        // indexes gathered so far are still returned.
        ArrayList selected = new ArrayList();
        try {
            WebElement[] options = element.getOwner().getCollection(element, "options");
            if (options != null) {
                for (int i = 0; i < options.length; i++) {
                    // Throws NullPointerException if an option returns a null selected property.
                    if (options[i].getProperty("selected").equalsIgnoreCase("true")) {
                        selected.add(i);
                    }
                }
            }
        } catch (TimeoutException e) {
            TraceLog.error("WebViewHook", Log.getStackTraceString(e));
        }
        int[] res = new int[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            res[i] = (Integer) selected.get(i);
        }
        return res;
    }

    /**
     * Returns text of element.
     *
     * @param element
     * @return text of element
     */
    public static String getText(WebElement element) {
        String value = "";
        try {
            value = element.getProperty("text");
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Null on timeout.
     */
    public static String getUseMap(WebElement element) {
        String value = null;
        try {
            value = element.getProperty("useMap");
        } catch (TimeoutException exception) {
            exception.printStackTrace();
        }
        return value;
    }

    /**
     * Null on timeout.
     */
    public static WebElement getOwnerDocument(WebElement element) {
        WebElement result = null;
        try {
            result = element.findChild("ownerDocument");
        } catch (TimeoutException exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * @param element
     * @param selector
     * @return found elements, null on timeout
     */
    public static WebElement[] findElements(WebElement element, String selector) {
        WebElement[] result = null;
        try {
            result = element.getOwner().findElements(element, selector);
        } catch (TimeoutException e) {
        }
        return result;
    }

    /**
     * Null on timeout, like findElements.
     */
    public static WebElement[] findElementsByAttr(WebElement element, String attr) {
        WebElement[] result = null;
        try {
            result = element.getOwner().findElementsByAttr(element, attr);
        } catch (TimeoutException e) {
        }
        return result;
    }

    /**
     * Empty on timeout, but whatever the owner returns, null included, is passed through
     * otherwise.
     */
    public static WebElement[] getAreas(WebElement map) {
        WebElement[] areas = null;
        try {
            areas = map.getOwner().getCollection(map, "areas");
        } catch (TimeoutException e) {
            areas = new WebElement[0];
        }
        return areas;
    }

    /**
     * Null on timeout; the bounds parser cannot take null.
     */
    public static String getCoords(WebElement area) {
        String result = null;
        try {
            result = area.getProperty("coords");
        } catch (TimeoutException e) {
        }
        return result;
    }

    /**
     * Null on timeout; the shape lookup cannot take null.
     */
    public static String getShape(WebElement area) {
        String result = null;
        try {
            result = area.getProperty("shape");
        } catch (TimeoutException e) {
        }
        return result;
    }
}
