/*
 * Event name constants for zoom in and zoom out; instances keep only a RecorderHost.
 */
package com.welvitro.testing;

public class ZoomEventNames {
    public static final String ZOOM_IN = "ZoomIn";
    public static final String ZOOM_OUT = "ZoomOut";

    final RecorderHost host;

    public ZoomEventNames(RecorderHost host){
        this.host = host;
    }
}
