/*
 * Reaches the popup window behind an AutoCompleteTextView through reflection on private fields
 * named mPopup. The static block looks up both fields once and makes them accessible; if either
 * lookup fails the error is swallowed, and getPopupWindow then returns null instead of throwing.
 */
package com.welvitro.testing;

import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

public class PopupAccessor {
    private static Field popupField = null;
    private static Field autoCompleteField = null;

    static {
        try {
            popupField = ListPopupWindow.class.getDeclaredField("mPopup");
            popupField.setAccessible(true);

            autoCompleteField = AutoCompleteTextView.class.getDeclaredField("mPopup");
            autoCompleteField.setAccessible(true);
        } catch (Exception e) {
        }
    }

    public static PopupWindow getPopupWindow(AutoCompleteTextView autoCompleteTextView){
        PopupWindow result = null;
        try {
            // Two hops: first the text view's list popup, then that popup's own PopupWindow.
            Object listPopupWindow = autoCompleteField.get(autoCompleteTextView);
            if (listPopupWindow != null) {
                result = (PopupWindow) popupField.get(listPopupWindow);
            }
        } catch (Exception e) {
        }

        return result;
    }
}
