/*
 * Reports a view's text, its selected substring and the start and end offsets of the selection.
 * The text comes from ViewUtils.getText. The offsets come from int getSelectionStart and
 * getSelectionEnd methods found by reflection, and they default to 0 when those are absent.
 * getProperty checks the names in a fixed order, returns on the first match regardless of case,
 * and otherwise returns null.
 */
package com.welvitro.testing;

import android.view.View;

import java.lang.reflect.Method;
import java.util.UUID;

public class TextProvider extends ViewMatcherBase {
    private final String textProperty = "wText";
    private final String selectionProperty = "wSelection";
    private final String selectionStartProperty = "wSelectionStart";
    private final String selectionEndProperty = "wSelectionEnd";

    public TextProvider() {
        super(UUID.fromString("034EAF95-9D63-490e-9D82-CB3100484413"));
        names.add(textProperty);
        names.add(selectionProperty);
        names.add(selectionStartProperty);
        names.add(selectionEndProperty);
    }

    private String getText(View v) {
        return ViewUtils.getText(v);
    }

    private String getSelectedText(View v) {
        String selectedText = null;
        int selectionStart = getSelectionStart(v);
        int selectionEnd = getSelectionEnd(v);

        // Only a forward selection yields text; equal offsets, a reversed pair or missing offsets
        // (both 0) give an empty string. For example "hello" with start 1 and end 3 gives "el".
        if (selectionEnd > selectionStart) {
            String text = getText(v);
            if (text != null) {
                selectedText = text.subSequence(selectionStart, selectionEnd).toString();
            }
        } else {
            selectedText = String.valueOf("");
        }

        return selectedText;
    }

    private int getSelectionStart(View v) {
        Integer result = null;
        Method m;
        m = ReflectionUtils.findMethod(v, "getSelectionStart", null, Integer.TYPE);
        result = (Integer) ReflectionUtils.invokeMethod(m, v, null);
        return result != null ? (int) result : 0;
    }

    private int getSelectionEnd(Object v) {
        Integer result = null;
        Method m;

        m = ReflectionUtils.findMethod(v, "getSelectionEnd", null, Integer.TYPE);
        result = (Integer) ReflectionUtils.invokeMethod(m, v, null);
        return result != null ? (int) result : 0;
    }

    public Object getProperty(View v, String name, Object[] params) {
        Object result = null;

        if (textProperty.equalsIgnoreCase(name)) {
            result = getText(v);
            return result;
        }

        if (selectionProperty.equalsIgnoreCase(name)) {
            result = getSelectedText(v);
            return result;
        }

        if (selectionStartProperty.equalsIgnoreCase(name)) {
            // Offsets are returned boxed as Integer.
            result = getSelectionStart(v);
            return result;
        }

        if (selectionEndProperty.equalsIgnoreCase(name)) {
            result = getSelectionEnd(v);
            return result;
        }
        return result;
    }
}
