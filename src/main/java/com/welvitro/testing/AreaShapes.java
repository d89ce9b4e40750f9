/*
 * Maps an image-map shape name, in any case, to one of four shape constants, with CIRC and POLYGON
 * accepted as aliases.
 */
package com.welvitro.testing;

import java.util.HashMap;
import java.util.Locale;

public class AreaShapes {

    public final static int SHAPE_RECT = 0;
    public final static int SHAPE_CIRCLE = 1;
    public final static int SHAPE_POLY = 2;
    public final static int SHAPE_DEFAULT = 3;

    private static HashMap shapeNames = new HashMap();
    private static HashMap shapeAliases = new HashMap();

    /**
     * Unknown names give SHAPE_RECT, so oval counts as rect; a null name throws from toUpperCase.
     */
    public static int getShapeType(String shapeName) {
        shapeName = shapeName.toUpperCase(Locale.ENGLISH);
        Integer id = (Integer) shapeNames.get(shapeName);
        if (id == null){
            id = (Integer) shapeAliases.get(shapeName);
        }
        return (id != null) ? id : SHAPE_RECT;
    }

    static {
        shapeNames.put("CIRCLE", 1);
        shapeNames.put("POLY", 2);
        shapeNames.put("RECT", 0);
        shapeNames.put("DEFAULT", 3);

        shapeAliases.put("CIRC", 1);
        shapeAliases.put("POLYGON", 2);
    }
}
