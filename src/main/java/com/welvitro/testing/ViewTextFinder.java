/*
 * Finds the single visible, non-empty text in a view tree. collectText walks the tree depth-first,
 * counts each visible TextView whose text is non-empty, and stops descending once two are found.
 * findFirstText returns the text only when exactly one was found, and null otherwise.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewTextFinder {
    private int matchCount = 0;
    private String foundText = null;

    public String findFirstText(View parent) {
        matchCount = 0;
        String result = null;
        if (parent != null) {
            collectText(parent);
        }
        // Zero or two matches give null. foundText is only read when this call found exactly one,
        // so a stale value never leaks.
        if (matchCount == 1) {
            result = foundText;
        }
        return result;
    }
    
    private void collectText(View parent) {
    	if (matchCount < 2) {
            int visibility = parent.getVisibility();
            // A non-visible ViewGroup is still descended, so only each TextView's own visibility
            // decides whether it counts.
            if ((visibility == View.VISIBLE) && (parent instanceof TextView)) {
        		String text = ((TextView) parent).getText().toString();
	            if ((text != null) && (!text.isEmpty())) {
	            	foundText = text;
		            matchCount++;
	            }
            } else if (parent instanceof ViewGroup) {
            	ViewGroup vg = (ViewGroup) parent;
		        int count = vg.getChildCount();
		        for (int i = 0; i < count; i++) {
		            collectText(vg.getChildAt(i));
		        }
            }
    	}
    }
}
