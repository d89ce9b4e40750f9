/*
 * Finds ViewNodes across an array of ViewTreeTracker windows, either by the View they wrap or by a
 * screen point. Each search walks the array from the last element to the first, treating later
 * entries as higher windows, and returns the first hit. Point lookups go either to each tracker's
 * own hit test or to ViewTreeSearch with a visibility-aware matcher. The clickable search also
 * skips layout containers and plain View instances that have no background.
 */
package com.welvitro.testing;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class NodeLookup
{
    public static ViewNode findNodeForView(View view, ViewTreeTracker[] forest) {
        if (forest == null) return null;

        ViewNode matchedNode = null;

        // Search from the last (topmost) window.
        for (int idx = forest.length - 1; idx >= 0; idx--) {
            // Null entries in the array are skipped.
            if (forest[idx] != null) {
                matchedNode = forest[idx].findNodeFor(view);
                if (matchedNode != null) break;
            }
        }

        return matchedNode;
    }

    public static ViewNode findNodeAt(ViewTreeTracker[] forest, int x, int y)
    {
        if (forest == null)
            return null;

        ViewNode vn = null;
        // Search from the last (topmost) window.
        for (int idx = forest.length - 1; idx >= 0; idx--)
        {
            // The highest window that reports a node at the point wins, and lower windows are not
            // searched.
            vn = forest[idx].findNodeAt(x, y);
            if (vn != null)
                break;
        }
        return vn;
    }
    
    public static boolean hasNodeAt(ViewTreeTracker[] forest, View v, int x, int y)
    {
        if (forest == null)
            return false;

        // Search from the last (topmost) window.
        for (int idx = forest.length - 1; idx >= 0; idx--)
        {
            // Returns true as soon as any window reports v at (x, y).
            if (forest[idx].hasNodeAt(v, x, y))
                return true;
        }
        return false;
    }
    
    
    /* 
     * Алгоритм.
     * 1). Ищем лист, видимые границы которого содержат (x, y).
     * 2). Если найден - вернуть его.
     * 3). Иначе вернуть последний подходящий узел иерархии.
     */
    public static ViewNode findVisibleNodeAt(ViewTreeTracker[] forest, int x, int y)
    {
        if (forest == null)
        {
            return null;
        }
        
        ViewNode vn = null;
        // For each window from the top, it first tries a visible leaf under the point and then the
        // last matching node ViewTreeSearch reports. For example, if the top window has no leaf
        // there but a visible container covers the point, that container is returned before lower
        // windows are tried.
        for (int idx = forest.length - 1; idx >= 0; idx--)
        {
        	VisiblePointMatcher matcher = new VisiblePointMatcher(x, y);
        	vn = ViewTreeSearch.findLeafView(forest[idx].getRootNode(), matcher);
        	if(vn != null) {
        		return vn;
        	} else {
        		vn = ViewTreeSearch.findLastMatch(forest[idx].getRootNode(), matcher);
    			if(vn != null) {return vn;}
        	}
        }
        // Reached only when no window matched or the array is empty, so the result is null.
        return vn;
    }
    
    public static ViewNode findClickableNodeAt(ViewTreeTracker[] forest, int x, int y)
    {
        if (forest == null)
        {
            return null;
        }
        
        ViewPointMatcher matcher;
        for (int idx = forest.length - 1; idx >= 0; idx--)
        {
        	matcher = new ViewPointMatcher(x, y);
        	ArrayList matches = ViewTreeSearch.findAll(forest[idx].getRootNode(), matcher);
        	
        	// Matches are scanned from the end of the list backwards, so later entries are
        	// preferred.
        	for(int i=matches.size()-1; i>=0; i--) {
        	    ViewNode m = (ViewNode)matches.get(i);
        	    View obj = m.getView();
                Drawable dr = obj.getBackground();
                // A ViewGroup without a background, or an object whose class is exactly View with
                // no background, is treated as a see-through filler. It is skipped so the next
                // earlier match in the list can be returned instead.
                boolean isGroupWithoutBackground = obj instanceof ViewGroup && dr == null;
                boolean isPlainViewWithoutBackground = obj.getClass().equals(View.class) && dr == null;
                if (isGroupWithoutBackground || isPlainViewWithoutBackground)        	    	
        	    	continue;
        	    else 
        	    	return m; 
        	}
        }
        // Returns null when no node covers the point in any window, or when every node that does
        // was skipped.
        return null;
    }
}
