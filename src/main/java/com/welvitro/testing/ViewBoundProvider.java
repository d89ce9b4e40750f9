/*
 * A property provider that can say whether it applies to a given view.
 */
package com.welvitro.testing;

import android.view.View;

interface ViewBoundProvider extends PropertyProvider {
    boolean appliesTo(View v);
}
