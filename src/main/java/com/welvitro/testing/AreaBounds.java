/*
 * Computes the rectangle covered by an image-map area. The area's shape and coords string are
 * read, the coords are scaled by the page zoom and turned into a bounding box, and the box is
 * shifted by the image's top-left corner. A DEFAULT shape covers the image's whole bounds, and
 * timeouts fall back to an empty image rectangle or a scale of 1.0.
 */
package com.welvitro.testing;

import android.graphics.Rect;

import java.util.concurrent.TimeoutException;

public class AreaBounds {

    /**
     * Example: rect coords 10,20,50,60 at scale 2 become 20,40,100,120; with the image at left 100
     * and top 200, the result is 120,240,200,320.
     */
    public static Rect getAreaBounds(WebElement area, WebElement image) {
        int shapeType = AreaShapes.getShapeType(WebElements.getShape(area));

        Rect imageBounds;
        try {
            imageBounds = image.getBounds();
        } catch (TimeoutException e) {
            // An empty Rect keeps the later offset at 0,0.
            imageBounds = new Rect();
        }

        Rect areaBounds = null;
        if (shapeType != AreaShapes.SHAPE_DEFAULT){
            double scale = getZoomScale(area);
            int[] coords = parseCoords(WebElements.getCoords(area), scale);

            areaBounds = shapeToRect(shapeType, coords);
            areaBounds.offset(imageBounds.left, imageBounds.top);
        } else {
            // Returns the very Rect instance obtained from image.getBounds.
            areaBounds = imageBounds;
        }

        return areaBounds;
    }

    /**
     * getShapeType yields only the four constants and the caller handles DEFAULT itself, so the
     * null default is not reached from getAreaBounds.
     */
    private static Rect shapeToRect(int shapeType, int[] coords) {
        Rect result = null;
        switch (shapeType) {
            case AreaShapes.SHAPE_RECT:
                result = rectFromCorners(coords);
                break;
            case AreaShapes.SHAPE_CIRCLE:
                result = circleToRect(coords);
                break;
            case AreaShapes.SHAPE_POLY:
                result = polygonToRect(coords);
                break;
            default:
                break;
        }
        return result;
    }

    private static double getZoomScale(WebElement area) {
        double scale = 1.0;
        try {
            scale = area.getOwner().getScale();
        } catch (TimeoutException e) {
        }
        return scale;
    }

    /**
     * Corners may come in either order: 50,60,10,20 also gives 10,20,50,60.
     */
    private static Rect rectFromCorners(int[] coords) {
        Rect result = new Rect();
        result.left = Math.min(coords[0], coords[2]);
        result.top = Math.min(coords[1], coords[3]);
        result.right = Math.max(coords[0], coords[2]);
        result.bottom = Math.max(coords[1], coords[3]);
        return result;
    }

    /**
     * Example: 30,40,5 gives 25,35,35,45.
     */
    private static Rect circleToRect(int[] coords) {
        int cX = coords[0];
        int cY = coords[1];
        int radius = coords[2];
        Rect result = new Rect();
        result.left = cX - radius;
        result.top = cY - radius;
        result.right = cX + radius;
        result.bottom = cY + radius;
        return result;
    }

    private static Rect polygonToRect(int[] coords) {
        Rect result = new Rect();
        int length = coords.length;
        // Six values or fewer, or an odd count, gives an empty Rect.
        if (coords.length <= 6 || length % 2 != 0) {
            return result;
        }
        int x;
        int y;
        int left = coords[0];
        int top = coords[1];
        int right = left;
        int bottom = top;
        for (int i = 2; i < length; i += 2) {
            x = coords[i];
            y = coords[i + 1];
            if (x < left) {
                left = x;
            }
            if (x > right) {
                right = x;
            }
            if (y < top) {
                top = y;
            }
            if (y > bottom) {
                bottom = y;
            }
        }
        result.left = left;
        result.top = top;
        result.right = right;
        result.bottom = bottom;

        return result;
    }

    /**
     * Example: 3,7 at scale 1.5 gives 5 and 11, as Math.round rounds halves up; a part containing
     * a space throws NumberFormatException.
     */
    private static int[] parseCoords(String source, double scale) {
        String[] temp = source.split(",");
        int length = temp.length;
        int[] result = new int[length];
        for (int i = 0; i < length; i++) {
            result[i] = (int) Math.round(Integer.parseInt(temp[i]) * scale);
        }
        return result;
    }
}
