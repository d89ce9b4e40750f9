/*
 * Reads a PopupWindow's current touch interceptor through its private field, which is resolved
 * once at class load. It also tells whether that interceptor is already a TouchListenerWrapper, so
 * a popup is not wrapped twice.
 */
package com.welvitro.testing;

import android.view.View.OnTouchListener;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

class PopupInterceptorAccess
{
    static Field interceptorField = null;
    
    static
    {
            try
            {
                interceptorField = PopupWindow.class.getDeclaredField("mTouchInterceptor");
                interceptorField.setAccessible(true);
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }        
    }
    
    /**
     * Returns null when the field could not be found, when the read fails (the failure is logged),
     * or when no interceptor is set.
     */
    static OnTouchListener getTouchInterceptor(PopupWindow popup)
    {
        OnTouchListener result = null;
        if (interceptorField != null)
        {
            try
            {
                result = (OnTouchListener)interceptorField.get(popup);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            } 
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    static boolean isWrapped(OnTouchListener listener)
    {
        boolean result = false;
        if (listener != null)
        {
            // Exact class comparison, so a subclass of TouchListenerWrapper would not count as
            // wrapped.
            result = listener.getClass().equals(TouchListenerWrapper.class);
        }
        return result;
    }
}
