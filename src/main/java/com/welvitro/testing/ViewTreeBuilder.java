package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Builds ViewNode trees that mirror the live view hierarchy.
 */
public class ViewTreeBuilder {

    /**
     * The main method for tree parsing
     * Recursively scans down the tree, creates a new ViewNode for each view (part of a tree), adds the children for the current view
     * @param currentView the root view of the new tree
     * @return A new ViewNode for a root view
     */
    public static ViewNode buildTree(ViewGroup currentView) {

        ViewNode masterParent = new ViewNode(currentView, null);
        addChildrenRecursive(currentView, masterParent);

        return masterParent;
    }

    public static ViewNode buildTree(View currentView) {
        if (currentView instanceof ViewGroup) { return buildTree((ViewGroup)currentView);}
        else return new ViewNode(currentView, null);
    }

    /**
     * Adds the given child view to the given ViewNode
     */
    private static void addChild(ViewNode parent, View child) {
        parent.addChild(child);
    }

    /**
     * Adds given children recursively
     * @param parentView the view whose children we want to enumerate and corresponding tags
     * @param parentTag the newly created ViewNode, the params of which we're filling by adding children
     */
    private static void addChildrenRecursive(ViewGroup parentView, ViewNode parentTag)
    {
        // Only non-null children are added; the second loop walks the node's list, so indexes
        // follow the node and not the ViewGroup.
        int childCount = parentView.getChildCount();          //The count of children views

        //add all of the children to the parentTag
        for (int i = 0; i < childCount; i++) {
            View child = parentView.getChildAt(i);
            if(child != null) { addChild(parentTag, child);}
        }

        //Now, for each child that is a view group, add that views children
        for (int i = 0; i < parentTag.getChildren().size(); i++){

            ViewNode planetChild = (ViewNode)parentTag.getChildren().get(i);
            View child = planetChild.getView();
            if (child instanceof ViewGroup){addChildrenRecursive((ViewGroup)child, planetChild);}
        }
    }

    /**
     * Never returns null; an empty list for a null root. The root itself is never tested, only its
     * descendants.
     */
    public static ArrayList findEditTexts(ViewNode TT)
    {
        ArrayList<ViewNode> FT = new ArrayList<ViewNode>();

        if(TT != null){
            collectEditTexts(TT, FT); }
        return FT;
    }

    /**
     * Results are ordered level by level within each subtree: a node's direct EditText children
     * come before deeper matches.
     */
    private static void collectEditTexts(ViewNode TT, ArrayList<ViewNode> FT)
    {
        int count = TT.getChildren().size();

        for (int i = 0; i < count; i++)
        {
            ViewNode child = (ViewNode)TT.getChildren().get(i);
            if(child.getView() instanceof EditText){
                FT.add(child);
            }
        }
        //And now recurse one level down
        for (int i = 0; i < count; i++){ collectEditTexts((ViewNode)TT.getChildren().get(i), FT); }
    }
}
