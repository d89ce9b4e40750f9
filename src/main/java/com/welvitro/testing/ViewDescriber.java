/*
 * Contract for producing a string description of a view.
 */
package com.welvitro.testing;

import android.view.View;

public interface ViewDescriber {
    String describeView(View view);
}
