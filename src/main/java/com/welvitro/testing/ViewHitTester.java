package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

/**
 * Point-in-view tests on ViewNode trees in screen coordinates.
 */
public class ViewHitTester {

    /**
     * A static function expecting a tree, referred locally as TT, and a screen location coordinates (X,Y). It returns the deepest child of the tree containing the point.
     */
    public static ViewNode findViewAt(ViewNode TT, int X, int Y){
        ViewNode result = null;

        // The bounds are changed in place, so this only works if getBounds returns a copy.
        Rect temp = TT.getBounds();
        temp.sort();
        // Rect.contains excludes the right and bottom edges; growing by one makes those edges hit
        // too, e.g. width 0..10 accepts x = 10.
        temp.bottom++;
        temp.right++;

        if(temp.contains(X,Y))
        {
            result = TT;

            temp.top += TT.getView().getPaddingTop(); //Shrink the bounds by the padding of this element
            temp.bottom -= TT.getView().getPaddingBottom();
            temp.left += TT.getView().getPaddingLeft();
            temp.right -= TT.getView().getPaddingRight();

            temp.sort(); //Just to be sure there wasn't any flippin'

            // A point inside the padding returns this node without checking any children.
            if(temp.contains(X,Y)){

                if(TT.getChildren() == null) { return result; }

                int count = TT.getChildren().size();
                for(int i=0; i<count; i++){
                    Rect current = ((ViewNode)TT.getChildren().get(i)).getBounds();
                    current.sort();
                    current.bottom++;
                    current.right++;

                    if(current.contains(X,Y)){
                        //Based on the assumption that the children don't overlap we ONLY need to check in this 'current' child.
                        //So, rather than just do a straight findViewAt() call on EVERY child let's check first to see if your bounds may contain the point and ONLY
                        //if so we check down by passing control to this child.
                        result = findViewAt((ViewNode)TT.getChildren().get(i), X, Y);
                        // When children overlap, the first child in list order wins, even if a
                        // later child is drawn on top.
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * A static function expecting a tree, a view and a screen location coordinates (X,Y). It returns true if the view is part of the tree and contains the coordinates.
     */
    public static boolean containsViewAt(ViewNode TT, View find, int X, int Y){
        if(find == null) { return false; }
        Rect temp = TT.getBounds();
        temp.sort();
        temp.bottom++;
        temp.right++;

        if(temp.contains(X,Y))
        {
            View candidate = TT.getView(); 
            if ( find.equals(candidate)) return true;
            
            temp.top += candidate.getPaddingTop(); //Shrink the bounds by the padding of this element
            temp.bottom -= candidate.getPaddingBottom();
            temp.left += candidate.getPaddingLeft();
            temp.right -= candidate.getPaddingRight();

            // Unlike findViewAt, the shrunk rect is not sorted, so padding larger than the view
            // makes contains fail.
            if(temp.contains(X,Y)){

                if(TT.getChildren() == null) { return false; }

                int count = TT.getChildren().size();
                for(int i=0; i<count; i++){
                    if (containsViewAt((ViewNode)TT.getChildren().get(i), find, X, Y)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
