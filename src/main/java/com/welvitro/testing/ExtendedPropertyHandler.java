/*
 * Answers all twenty property ids defined in PropertyRegistry for any element, reading each from
 * the element itself and ignoring context. The state ids 0 to 4 give false for a null element,
 * while the string and numeric ids give an empty string. PropertyRegistry consults it after
 * BasicPropertyHandler, so it serves every id the first handler declines, which for non-area
 * elements is every id.
 */
package com.welvitro.testing;

import java.util.HashSet;
import java.util.concurrent.TimeoutException;

class ExtendedPropertyHandler implements PropertyHandler {

    /**
     * Unlike BasicPropertyHandler, supports here ignores the element and checks only this set.
     */
    private HashSet supportedIds = new HashSet();

    // Ids match the property ids registered in PropertyRegistry
    public ExtendedPropertyHandler() {
        supportedIds.add(3); // Enabled
        supportedIds.add(2); // Exists
        supportedIds.add(4); // IsFocused
        supportedIds.add(0); // Visible
        supportedIds.add(1); // VisibleOnScreen
        supportedIds.add(6); // idStr
        supportedIds.add(7); // namePropStr
        supportedIds.add(5); // ControlText
        supportedIds.add(8); // textContent
        supportedIds.add(9); // tagName
        supportedIds.add(10); // offsetLeft
        supportedIds.add(11); // offsetTop
        supportedIds.add(12); // innerText
        supportedIds.add(13); // title
        supportedIds.add(14); // className
        supportedIds.add(15); // tabIndex
        supportedIds.add(16); // InnerHTML
        supportedIds.add(17); // OuterHTML
        supportedIds.add(18); // outerText
        supportedIds.add(19); // nodeName
    }

    public boolean supports(int id, WebElement element) {
        return supportedIds.contains(id);
    }

    /**
     * The switch picks the element accessor by id; an id with no case leaves null, and a
     * TimeoutException from any accessor is swallowed and also leaves null.
     */
    public Object getValue(int id, WebElement element, WebElement context) {
        Object result = null;

        try {
            switch(id) {
                case 3 : // Enabled
                    result = (element != null) && element.isEnabled();
                    break;
                case 2 : // Exists
                    result  = (element != null) && element.exists();
                    break;
                case 4 : // IsFocused
                    result = (element != null) && element.isFocused();
                    break;
                case 0 : // Visible
                    result = (element != null) && element.isDisplayed();
                    break;
                case 1 : // VisibleOnScreen
                    result = (element != null) && element.isShown();
                    break;
                case 6 : // idStr
                    result = element != null ? element.getHtmlId() : "";
                    break;
                case 7 : // namePropStr
                    if(element == null) {
                        result = "";
                    } else {
                        // A null name from WebElements.getName is turned into an empty string, so
                        // this case always yields a String.
                        String r = WebElements.getName(element);
                        result = r != null ? r : "";
                    }
                    break;
                case 5 : // ControlText
                    result = (element != null) ? element.getHref() : "";
                    break;
                case 8 : // textContent
                    result = (element != null) ? element.getText() : "";
                    break;
                case 9 : // tagName
                    result = (element != null) ? element.getTagName() : "";
                    break;
                case 10 : // offsetLeft
                    // With an element the offset getters' values are returned as boxed results,
                    // but without one the result is an empty string, so callers must accept either
                    // type.
                    result = (element != null) ? element.getOffsetLeft() : "";
                    break;
                case 11 : // offsetTop
                    result = (element != null) ? element.getOffsetTop() : "";
                    break;
                case 12 : // innerText
                    result = (element != null) ? element.getHref() : "";
                    break;
                case 13 : // title
                    result = (element != null) ? element.getTitle() : "";
                    break;
                case 14 : // className
                    result = (element != null) ? element.getClassName() : "";
                    break;
                case 15 : // tabIndex
                    // Same pattern as the offsets: the getter's value when the element exists,
                    // otherwise an empty string.
                    result = (element != null) ? element.getTabIndex() : "";
                    break;
                case 16 : // InnerHTML
                    result = (element != null) ? element.getVisibleText() : "";
                    break;
                case 17 : // OuterHTML
                    result = (element != null) ? element.getValue() : "";
                    break;
                case 18 : // outerText
                    result = (element != null) ? element.getOuterText() : "";
                    break;
                case 19 : // nodeName
                    result = (element != null) ? element.getNodeName() : "";
                    break;
            }
        } catch(TimeoutException e) {
        }

        return result;
    }
}
