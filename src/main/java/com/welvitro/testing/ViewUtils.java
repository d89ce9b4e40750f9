/*
 * Reads the child count, children, text and checked state of a view. It uses the Android types
 * directly when the view is a ViewGroup, TextView or CompoundButton, and otherwise falls back to
 * same-named methods found by reflection. A failed reflective lookup gives a neutral value: 0
 * children, a null child, empty text or unchecked.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.lang.reflect.Method;

class ViewUtils {

    /**
     * Parameter list for the reflective getChildAt(int) lookup.
     */
    private static final Class[] intParameterTypes = new Class[]{Integer.TYPE};

    public static int getChildCount(View v) {
        int result = 0;

        if (v instanceof ViewGroup) {
            result = ((ViewGroup) v).getChildCount();
        } else {
            Method m = ReflectionUtils.findMethod(v, "getChildCount", null, Integer.TYPE);
            Integer temp = (Integer) ReflectionUtils.invokeMethod(m, v, null);
            result = temp != null ? temp : 0;
        }

        return result;
    }

    public static View getChild(View v, int index) {
        View result = null;

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            result = vg.getChildAt(index);
        } else {
            // A null return type accepts any return type, and the result is then cast to View.
            Method m = ReflectionUtils.findMethod(v, "getChildAt", intParameterTypes, null);
            result = (View) ReflectionUtils.invokeMethod(m, v, new Object[]{index});
        }

        return result;
    }

    public static String getText(View v) {
        String text = null;

        if (v instanceof TextView) {
            // The TextView path turns whatever CharSequence getText returns, including styled
            // text, into a plain String.
            text = ((TextView) v).getText().toString();
        } else {
            Method m = ReflectionUtils.findMethod(v, "getText", null, null);
            Object textObj = ReflectionUtils.invokeMethod(m, v, null);
            if (textObj != null) {
                text = textObj.toString();
            } else {
                // A missing getText, or one that returns null, gives "" rather than null.
                text = "";
            }
        }

        return text;
    }

    public static boolean isChecked(View v) {
        boolean result = false;

        if (v instanceof CompoundButton) {
            result = ((CompoundButton) v).isChecked();
        } else {
            // Only a primitive boolean return is matched; an isChecked that returns Boolean is not
            // found, and the view reads as unchecked.
            Method m = ReflectionUtils.findMethod(v, "isChecked", null, Boolean.TYPE);
            Boolean temp = (Boolean) ReflectionUtils.invokeMethod(m, v, null);
            result = temp != null ? temp : false;
        }

        return result;
    }


}
