/*
 * Answers the five state properties (ids 0 to 4) only for elements whose tag kind is AREA_TOKEN,
 * reading each value from the context element instead of the element itself. PropertyRegistry asks
 * its handlers in order through supports, so for area elements this handler claims those ids
 * before ExtendedPropertyHandler is tried.
 */
package com.welvitro.testing;

import java.util.HashSet;
import java.util.concurrent.TimeoutException;

class BasicPropertyHandler implements PropertyHandler {

    /**
     * Boxed Integer ids this handler answers; supports tests membership here.
     */
    private HashSet supportedIds = new HashSet();

    // Ids match the property ids registered in PropertyRegistry
    public BasicPropertyHandler() {
       supportedIds.add(3); // Enabled
       supportedIds.add(2); // Exists
       supportedIds.add(4); // IsFocused
       supportedIds.add(0); // Visible
       supportedIds.add(1); // VisibleOnScreen
    }

    /**
     * Any tag kind other than AREA_TOKEN gives false even for a listed id, so the caller moves on
     * to the next handler.
     */
    public boolean supports(int id, WebElement element) {
        if(element.getTagKind() == HtmlTagTypes.AREA_TOKEN) {
            return supportedIds.contains(id);
        } else {
            return false;
        }
    }

    /**
     * Produces a Boolean read from context; a null context gives false, an id outside 0 to 4
     * leaves null, and a swallowed TimeoutException also leaves null.
     */
    public Object getValue(int id, WebElement element, WebElement context) {
        Object result = null;

        try {
            switch(id) {
                case 3 : // Enabled
                    result = (context != null) && context.isEnabled();
                    break;
                case 2 : // Exists
                    // Exists alone also requires a non-null element.
                    result  = (element != null) && (context != null) && context.exists();
                    break;
                case 4 : // IsFocused
                    result = (context != null) && context.isFocused();
                    break;
                case 0 : // Visible
                    result = (context != null) && context.isDisplayed();
                    break;
                case 1 : // VisibleOnScreen
                    result = (context != null) && context.isShown();
                    break;
            }
        } catch(TimeoutException e) {
        }

        return result;
    }
}
