package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

/**
 * Converts view geometry into screen-coordinate rectangles.
 */
public class ViewBounds {
    /**
     * Convenience method to get a new Rect with supplied View screen coordinates.
     *
     * @param view Target view
     * @return New Rect instance with view screen coordinates
     */
    
    public static Rect getScreenBounds(View view) {
        Rect outRect = new Rect();
        fillScreenBounds(view, outRect);
        return outRect;
    }

    /**
     * Fills outRect with screen coordinates of a given view instance
     *
     * @param view Target view
     * @param outRect Receiver Rect object
     */
    public static void fillScreenBounds(View view, Rect outRect) {
        // A null outRect is ignored.
        if (outRect != null) {
            int[] topLeft = new int[2];
            view.getLocationOnScreen(topLeft);
            // Uses the measured size, not the laid-out size, so a view that has not been measured
            // yet gives an empty rect.
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            outRect.set(
                    topLeft[0], topLeft[1],
                    topLeft[0] + width, topLeft[1] + height
            );
        }
    }

    /**
     * Fills Rect with visible content area of a given view instance
     *
     * @param view Target view
     * @param outRect Receiver Rect object
     */
    public static void fillVisibleBounds(View view, Rect outRect) {
        Rect rect = new Rect();
        fillScreenBounds(view, rect);
        outRect.set(rect);
        // The padding may exceed the size and leave an inverted rect; the rect is not sorted here.
        outRect.bottom -= view.getPaddingBottom();
        outRect.top += view.getPaddingTop();
        outRect.left += view.getPaddingLeft();
        outRect.right -= view.getPaddingRight();
    }
}
