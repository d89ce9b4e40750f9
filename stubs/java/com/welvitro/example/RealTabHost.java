// The host's part: Robolectric replaces TabHost with a stand-in that has no tab views; these shadows implement
// nothing, so that the framework's own TabHost and TabSpec run, and their tabs are views a finger can tap.
package com.welvitro.example;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
