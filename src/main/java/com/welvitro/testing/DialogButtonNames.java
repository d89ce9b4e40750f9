/*
 * Constants naming dialog submit and close buttons; instances keep only the given RecorderHost.
 */
package com.welvitro.testing;

public class DialogButtonNames {
    public static final String SUBMIT = "Submit";
    public static final String CLOSE = "Close";

    final RecorderHost host;

    public DialogButtonNames(RecorderHost host) {
        this.host = host;
    }

}
