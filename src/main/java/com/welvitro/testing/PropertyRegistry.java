/*
 * Maps case-insensitive property names to integer ids and delegates value lookup to an ordered
 * list of PropertyHandler instances. Names are stored upper-cased with Locale.ENGLISH and every
 * lookup upper-cases the same way, so "visible" and "VISIBLE" resolve alike.
 * getPropertyWithContext uses the first handler whose supports accepts the id, while getProperty
 * always uses the first handler with a null context. Unknown names raise PropertyException; a
 * known name that no handler accepts yields null.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class PropertyRegistry implements ContextualPropertyAccessor, ElementAccessor {

    /**
     * These ids are the switch cases in both handlers, so a value changed here must change there
     * too.
     */
    private static final int VISIBLE = 0;
    private static final int VISIBLE_ON_SCREEN = 1;
    private static final int EXISTS = 2;
    private static final int ENABLED = 3;
    private static final int IS_FOCUSED = 4;
    private static final int CONTROL_TEXT = 5;
    private static final int ID_STR = 6;
    private static final int NAME_PROP_STR = 7;
    private static final int TEXT_CONTENT = 8 ;
    private static final int TAG_NAME = 9;
    private static final int OFFSET_LEFT = 10;
    private static final int OFFSET_TOP = 11;

    private static final int INNER_TEXT = 12;
    private static final int TITLE = 13;
    private static final int CLASS_NAME = 14;
    private static final int TAB_INDEX = 15;

    private static final int INNER_HTML = 16;
    private static final int OUTER_HTML = 17;
    private static final int OUTER_TEXT = 18;
    private static final int NODE_NAME = 19;

    /**
     * Upper-cased name to Integer id, filled once in the constructor.
     */
    private HashMap propertyIds = new HashMap();
    /**
     * Order matters: BasicPropertyHandler is consulted before ExtendedPropertyHandler.
     */
    private ArrayList handlers = new ArrayList();
    private final UUID typeId = UUID.fromString("133EF4E9-6B35-496f-B3DE-CBA9B7D894B8");

    public PropertyRegistry() {

        propertyIds.put("Visible".toUpperCase(Locale.ENGLISH), VISIBLE);
        propertyIds.put("VisibleOnScreen".toUpperCase(Locale.ENGLISH), VISIBLE_ON_SCREEN);
        propertyIds.put("Exists".toUpperCase(Locale.ENGLISH), EXISTS);
        propertyIds.put("Enabled".toUpperCase(Locale.ENGLISH), ENABLED);
        propertyIds.put("InnerHTML".toUpperCase(Locale.ENGLISH), INNER_HTML);
        propertyIds.put("OuterHTML".toUpperCase(Locale.ENGLISH), OUTER_HTML);
        propertyIds.put("idStr".toUpperCase(Locale.ENGLISH), ID_STR);
        propertyIds.put("tagName".toUpperCase(Locale.ENGLISH), TAG_NAME);
        propertyIds.put("nodeName".toUpperCase(Locale.ENGLISH), NODE_NAME);
        propertyIds.put("namePropStr".toUpperCase(Locale.ENGLISH), NAME_PROP_STR);
        propertyIds.put("ControlText".toUpperCase(Locale.ENGLISH), CONTROL_TEXT);
        propertyIds.put("IsFocused".toUpperCase(Locale.ENGLISH), IS_FOCUSED);
        propertyIds.put("textContent".toUpperCase(Locale.ENGLISH), TEXT_CONTENT);
        propertyIds.put("offsetLeft".toUpperCase(Locale.ENGLISH), OFFSET_LEFT);
        propertyIds.put("offsetTop".toUpperCase(Locale.ENGLISH), OFFSET_TOP);
        propertyIds.put("innerText".toUpperCase(Locale.ENGLISH), INNER_TEXT);
        propertyIds.put("title".toUpperCase(Locale.ENGLISH), TITLE);
        propertyIds.put("className".toUpperCase(Locale.ENGLISH), CLASS_NAME);
        propertyIds.put("tabIndex".toUpperCase(Locale.ENGLISH), TAB_INDEX);
        propertyIds.put("outerText".toUpperCase(Locale.ENGLISH), OUTER_TEXT);

        handlers.add(new BasicPropertyHandler());
        handlers.add(new ExtendedPropertyHandler());
    }

    public boolean supportsProperty(String name) {
        // A null name throws NullPointerException from toUpperCase.
        return propertyIds.containsKey(name.toUpperCase(Locale.ENGLISH));
    }

    public Object getProperty(String name, WebElement element) throws PropertyException {
        Integer id = (Integer)propertyIds.get(name.toUpperCase(Locale.ENGLISH));
        Object result = null;

        if(id == null) {
            throw new PropertyException(name);
        }

        // Skips supports and passes no context; e.g. "Visible" maps to 0, and the first handler
        // returns false for it because context is null.
        PropertyHandler h = (PropertyHandler)handlers.get(0);
        result = h.getValue(id.intValue(), element, null);

        return result;
    }

    public UUID getTypeId() {
        return typeId;
    }

    public boolean supportsElement(WebElement element) {
        // Every element is accepted; per-handler supports decides later.
        return true;
    }

    public Object getPropertyWithContext(String name, WebElement element, WebElement context) throws PropertyException {
        Integer id = (Integer)propertyIds.get(name.toUpperCase(Locale.ENGLISH));
        Object result = null;

        if(id == null) {
            throw new PropertyException(name);
        }

        // Example: "tagName" is id 9, which BasicPropertyHandler does not list, so
        // ExtendedPropertyHandler answers; "Visible" on an area element is answered by the first
        // handler from context. If no handler accepts, result stays null.
        for(int i = 0; i < handlers.size(); i++) {
            PropertyHandler h = (PropertyHandler)handlers.get(i);
            if(h.supports(id.intValue(), element)) {
                result = h.getValue(id.intValue(), element, context);
                break;
            }
        }

        return result;
    }    
}
