package com.welvitro.testing;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import java.util.ArrayList;

public class ViewTreeSearch {

    /**
     * Follows only the first matching child at each level, so the result is the end of one
     * leftmost matching path, not a full search.
     */
    public static ViewNode findFirst(ViewNode TT, ViewNodeFilter filter){
        if (filter.matches(TT))
        {
            ViewNode result = TT;
            if (TT.getChildren() == null) { return result;}

            int count = TT.getChildren().size();
            for (int i = 0; i < count; i++)
            {
                ViewNode child = (ViewNode)TT.getChildren().get(i);
                if (filter.matches(child))
                {
                    result = findFirst(child, filter);
                    break;
                }
            }
            return result;
        }
        return null;
    }

    /**
     * @param TT The root ViewNode for our findings
     * @param filter The filter we'll be searching through
     * @return A set of ViewNode which could be empty or contain a couple elements
     */
    public static ArrayList findAll(ViewNode TT, ViewNodeFilter filter){
        ArrayList<ViewNode> results = new ArrayList<ViewNode>();
        boolean leaf = true;

        if (filter.matches(TT))
        {
            if (TT.getChildren() != null)
            {
                int count = TT.getChildren().size();
                ArrayList list = TT.getChildren();
                for (int i = 0; i < count; i++)
                {
                    ViewNode child = (ViewNode)list.get(i);
                    ArrayList temp = findAll(child, filter);
                    results.addAll(temp);
                    if(temp.size() != 0) { leaf = false; }
                }
            }
            if(leaf) { results.add(TT); }
        }

        return results;
    }

    /**
     * Children are tried last to first; blank plain layouts and background-less plain View
     * instances are rejected, in which case the search falls back to null rather than the parent.
     */
    public static ViewNode findLeafView(ViewNode root, ViewNodeFilter filter){
        ViewNode result = null;

        if (filter.matches(root))
        {
            result = root;
            ArrayList allChildren = root.getChildren();
            //Parse the child list backwords to get the elements that are displayed on "top" first. If any of the various children is a leaf
            //view, then we return that leaf and cut this recursive process. If none of the children is acceptable, then we return us.

            if(allChildren != null) {
                for(int i=root.getChildren().size()-1; i>=0; i--){
                    ViewNode temp = findLeafView((ViewNode)allChildren.get(i), filter);
                    if(temp != null){
                        return temp;
                    }
                }
            }
            //And finally, let's see if we're a good result or not
            View possibleLeaf = result.getView();
            Drawable background = possibleLeaf.getBackground();

            boolean isBlankLayout = false;
            boolean isBasicView = false;
            String className = possibleLeaf.getClass().getName();
            //A layout object is skipped when:
            //1. It's one of the plain layout classes
            //2. It has no background
            //3. It's not part of an adapter view as it might be a dropdown or listbox item
            if (className.equals(LinearLayout.class.getName()) || className.equals(RelativeLayout.class.getName()) ||
                    className.equals(AbsoluteLayout.class.getName()) || className.equals(FrameLayout.class.getName()) ||
                    className.equals(TableLayout.class.getName()) || className.equals(GridLayout.class.getName()) )
            {
                isBlankLayout = true;
                isBlankLayout &= background == null;
                isBlankLayout &= !(possibleLeaf.getParent() instanceof AdapterView);
            }
            //Final check on someone of class basic View.
            if(possibleLeaf.getClass().equals(View.class)){
                isBasicView = true;
                isBasicView &= background == null;
            }
            if(isBlankLayout || isBasicView){result = null;}
        }
        return result;
    }

    /**
     * Like findLeafView without the blank-view filtering: the deepest match along the last
     * matching child at each level.
     */
    public static ViewNode findLastMatch(ViewNode root, ViewNodeFilter filter)
    {
        ViewNode result = null;
        if(filter.matches(root))
        {
            result = root;
            ArrayList allChildren = root.getChildren();

            if(allChildren != null) {
                for(int i=root.getChildren().size()-1; i>=0; i--){
                    ViewNode temp = findLastMatch((ViewNode)allChildren.get(i), filter);
                    if(temp != null){
                        return temp;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Pre-order, depth-first search; it stops at the first node that matches, the root included.
     */
    public static ViewNode findFirstDescendant(ViewNode root, ViewNodeFilter filter)
    {
        ViewNode result = null;
        if(filter.matches(root)){
            result = root;
        }
        else if (root.getChildren() != null)
        {
            int count = root.getChildren().size();
            for(int i=0; i<count ; i++){
                ViewNode child = (ViewNode)root.getChildren().get(i);
                if(filter.matches(child))
                {
                    result = child;
                    break;
                }
                else {
                    result = findFirstDescendant(child, filter);
                    if(result != null){
                        break;
                    }
                }
            }
        }
        return result;
    }
}
