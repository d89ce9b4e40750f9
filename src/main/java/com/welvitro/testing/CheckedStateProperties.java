/*
 * Exposes one property, wState, as a Boolean that is true only when the element's checked property
 * reads "true" in any letter case; null or any other text gives false. supportsElement limits it
 * to elements whose cached node index is the checkbox tag, and both timeouts and unknown names
 * surface as PropertyException.
 */
package com.welvitro.testing;

import java.util.UUID;
import java.util.concurrent.TimeoutException;

class CheckedStateProperties extends ElementBase {
    public static final  String STATE_NAME = "wState";

    public CheckedStateProperties() {
        super(UUID.fromString("50C4E358-BC07-4fa5-B0BD-5B878F34815D"));
    }

    @Override
    public boolean supportsProperty(String name) {
        return STATE_NAME.equalsIgnoreCase(name);
    }

    @Override
    public Object getProperty(String name, WebElement element) throws PropertyException {
        if(STATE_NAME.equalsIgnoreCase(name)) {
            try {
                String checked = element.getProperty("checked");
                return "true".equalsIgnoreCase(checked);
            } catch(TimeoutException e) {
                throw new PropertyException(name);
            }
        } else {
            throw new PropertyException(name);
        }
    }

    public boolean supportsElement(WebElement element) {
        int index = WebNodeLookup.getCachedIndex(element);
        return index == HtmlTagNames.TAG_CHECKBOX;
    }
}
