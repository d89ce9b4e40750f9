/*
 * Reads a number picker's maximum, minimum, current value and displayed text. The three numbers
 * come from int getters found by reflection and are returned boxed, or as null when a getter is
 * missing. The text is read from private fields: the view's mInputText, which must hold an
 * EditText, and then that EditText's mText, whose toString is returned.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.UUID;

public class NumericInputProvider extends ViewMatcherBase {
    private final String positionProperty = "wPosition";
    private final String minProperty = "wMin";
    private final String maxProperty = "wMax";
    private final String textProperty = "wText";

    public NumericInputProvider() {
        super(UUID.fromString("9CE093CA-B898-4815-8108-C1E547E5475A"));
        names.add(maxProperty);
        names.add(minProperty);
        names.add(positionProperty);
        names.add(textProperty);
    }


    public Object getProperty(View v, String name, Object[] params) {
        Object result = null;

        if (maxProperty.equalsIgnoreCase(name)) {
            result = ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(v, "getMaxValue", null, Integer.TYPE), v, null);
        } else if (minProperty.equalsIgnoreCase(name)) {
            result = ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(v, "getMinValue", null, Integer.TYPE), v, null);
        } else if (textProperty.equalsIgnoreCase(name)) {
            Field f = ReflectionUtils.findField(v, "mInputText");
            if(f != null) {
                Object editText = ReflectionUtils.getFieldValue(f, v);
                if(editText != null && editText instanceof EditText) {
                    f = ReflectionUtils.findField(editText, "mText");
                    if( f!= null) {
                        Object value = ReflectionUtils.getFieldValue(f, editText);
                        if(value != null) {
                            return value.toString();
                        }
                    }
                }
            }
            // Any missing field or null value along that chain falls through to an empty string,
            // so this property never yields null.
            return new String();
        } else if (positionProperty.equalsIgnoreCase(name)) {
            result = ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(v, "getValue", null, Integer.TYPE), v, null);
        }

        return result;
    }

}
