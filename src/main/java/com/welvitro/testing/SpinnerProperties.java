/*
 * Answers wIsDropDownOpened, wItemCount and wSelectedItem for spinner-like views, picking the
 * getter by key in any letter case and returning null for other keys. Count and selection come
 * from AbsSpinner when the view is one and otherwise from reflective calls to same-named methods.
 * Open state is read by reflectively fetching the view's mPopup field and calling isShowing on
 * that object.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AbsSpinner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

public class SpinnerProperties extends ViewMatcherBase {
    public static final String ITEM_COUNT_KEY = "wItemCount";
    public static final String SELECTED_ITEM_KEY= "wSelectedItem";
    public static final String IS_DROP_DOWN_OPENED_KEY = "wIsDropDownOpened";

    public SpinnerProperties() {
        super(UUID.fromString("849F0D9B-4E95-4015-AC00-CD500EA6206E"));
        names.add(IS_DROP_DOWN_OPENED_KEY);
        names.add(ITEM_COUNT_KEY);
        names.add(SELECTED_ITEM_KEY);
    }

    public Object getProperty(View v, String key, Object[] value) {
        Object result = null;
        if(IS_DROP_DOWN_OPENED_KEY.equalsIgnoreCase(key)) {
            result = isDropDownOpened(v);
        } else if(ITEM_COUNT_KEY.equalsIgnoreCase(key)) {
            result = getItemCount(v);
        } else if(SELECTED_ITEM_KEY.equalsIgnoreCase(key)) {
            result = getSelectedItem(v);
        }

        return result;
    }

    private int getItemCount(View v) {
        int result = 0;

        if(v instanceof AbsSpinner) {
            result = ((AbsSpinner) v).getCount();
        } else {
            Method gc = ReflectionUtils.findMethod(v, "getCount", null, int.class);
            result = (Integer)ReflectionUtils.invokeMethod(gc, v, null);
        }

        return result;
    }

    /**
     * The position is zero-based, and AdapterView's -1 for no selection is passed through
     * unchanged; only a null reflective result becomes 0.
     */
    private int getSelectedItem(View v) {
        Integer result = 0;
        if(v instanceof AbsSpinner) {
            result = ((AbsSpinner) v).getSelectedItemPosition();
        } else {
            Method m = ReflectionUtils.findMethod(v, "getSelectedItemPosition", null, int.class);
            result = (Integer)ReflectionUtils.invokeMethod(m, v, null);
        }

        if(result != null) {
            return result;
        } else {
            return 0;
        }
    }

    private boolean isDropDownOpened(View v) {
        Boolean result = false;
        // mPopup is private, so it is read reflectively; a null field value leaves the drop-down
        // counted as closed.
        Field field = ReflectionUtils.findField(v, "mPopup");
        Object o = ReflectionUtils.getFieldValue(field, v);
        if(o != null) {
            Method m = ReflectionUtils.findMethod(o, "isShowing", null, boolean.class);
            result = (Boolean)ReflectionUtils.invokeMethod(m, o, null);
        }

        // A null isShowing result also counts as closed.
        if(result != null) {
            return result.booleanValue();
        } else {
            return false;
        }
    }
}
