/*
 * Builds and searches a tree of node wrappers over the view hierarchies of the app's windows.
 * getAllNodes wraps each window's content container, found by looking past the decor or popup
 * container, as a top-level node. collectNodes fills a node's child list; in COMPRESS_MODE1 it
 * flattens frame layouts into their children, and assignDuplicateIndices then numbers siblings
 * that share type and view id. findNode finds the node for a given view: it tries the current
 * provider root first, and otherwise descends from the window nodes along the view's ancestor
 * chain. layoutClassNames is static state that callers can grow or shrink, and it affects every
 * later compressed collection.
 */
package com.welvitro.testing;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class LayoutNodes
{
	/**
	 * Holds fully qualified runtime class names, matched exactly, so subclasses of these layouts
	 * do not count. It is read only when a frame layout has exactly one child in COMPRESS_MODE1.
	 */
	private static HashSet layoutClassNames = new HashSet();
	static
	{
		initLayoutClassNames();
	}

	private static void initLayoutClassNames()
	{
		// Clearing first means a repeat call resets the set to the five built-in names and drops
		// any that were added through addLayoutClassName.
		layoutClassNames.clear();
		layoutClassNames.add(AbsoluteLayout.class.getName());
		layoutClassNames.add(FrameLayout.class.getName());
		layoutClassNames.add(RelativeLayout.class.getName());
		layoutClassNames.add(GridLayout.class.getName());
		layoutClassNames.add(LinearLayout.class.getName());
	}

	/**
	 * A name already present is ignored by the set. The change applies to compressed collections
	 * made after this call.
	 */
	public static void addLayoutClassName(String className)
	{
		layoutClassNames.add(className);
	}

	public static void removeLayoutClassName(String className)
	{
		layoutClassNames.remove(className);
	}

	/**
	 * Uses exact class equality, so a subclass of FrameLayout is kept as its own node here, while
	 * isFrameLayout accepts subclasses when it judges the parent.
	 */
	private static boolean isFrameLayoutOrWrapper(View view)
	{
		return view.getClass().equals(FrameLayout.class) || view.getClass().equals(TouchInterceptorView.class);
	}
	private static boolean isFrameLayout(View view)
	{
		return view instanceof FrameLayout;
	}
	private static boolean isNotNumberPicker(View view) {
		return !(view instanceof NumberPicker);
	}
	private static boolean isLayoutClass(View view)
	{
		String clazz = view.getClass().getName();
		return layoutClassNames.contains(clazz);
	}

	/**
	 * The parent must be an AndroidViewNode or the cast fails. Every collected node gets this
	 * parent, including nodes lifted out of flattened frame layouts, so the node tree skips the
	 * flattened levels.
	 */
	public static void collectNodes(ProcessNode parent, ArrayList nodes, CollectMode collectMode)
	{
        collectNodesFrom(((AndroidViewNode) parent).getView(), nodes, collectMode);
        for (int i = 0; i < nodes.size(); i++)
            ((AndroidViewNode) nodes.get(i)).setParent(parent);
	}


    /**
     * Indices are assigned after flattening, because siblings are compared in the final flattened
     * list.
     */
    private static void collectNodesFrom(View parent, ArrayList nodes, CollectMode collectMode)
    {
        fillChildNodes(parent, nodes, collectMode);
        assignDuplicateIndices(nodes);
    }

	/**
	 * Recursive. The output list is cleared first, so a non-ViewGroup parent or an unknown or null
	 * mode yields an empty list; null children are dropped.
	 */
	private static void fillChildNodes(View parent, ArrayList nodes, CollectMode collectMode)
	{
		nodes.clear();
		ArrayList children = new ArrayList();
		if (!(parent instanceof ViewGroup))
			return;
		ViewGroup vg = (ViewGroup) parent;
		int childCount = vg.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View child = vg.getChildAt(i);
			if (child != null)
				children.add(child);
 		}
		// Example: a LinearLayout holding [TextView, FrameLayout{Button, ImageView}] yields
		// [TextView, Button, ImageView]; a FrameLayout whose only child is a LinearLayout yields
		// that LinearLayout's compressed children.
		if (collectMode == CollectMode.COMPRESS_MODE1)
		{
			// a NumberPicker is treated as a leaf: its children are not collected
			if (!isNotNumberPicker(parent)) {
				children.clear();
			}
			int nChildren = children.size();
			if (isFrameLayout(parent))
			{
				// Only a single child whose exact class is in layoutClassNames is looked through.
				// In any other case each child is wrapped as is, including frame-layout children
				// of a frame layout.
				if (nChildren == 1 && isLayoutClass((View) children.get(0)))
				{
					ArrayList subChildNodes = new ArrayList();
					fillChildNodes((View) children.get(0), subChildNodes, collectMode);
					nodes.addAll(subChildNodes);
				}
				else
				{
					for (int i = 0; i < nChildren; i++)
						nodes.add(new AndroidViewNode((View) children.get(i)));
				}
			}
			else
			{
				for (int i = 0; i < nChildren; i++)
				{
					View aChild = (View) children.get(i);
					// The wrapper is replaced by its own compressed children, so an empty
					// FrameLayout or TouchInterceptorView leaves no trace in the result.
					if (isFrameLayoutOrWrapper(aChild))
					{
						ArrayList subChildNodes = new ArrayList();
						fillChildNodes((View) children.get(i), subChildNodes, collectMode);
						int subCount = subChildNodes.size();
						for (int k = 0; k < subCount; k++)
							nodes.add(subChildNodes.get(k));
					}
					else
						nodes.add(new AndroidViewNode(aChild));
				}
			}
		}
		else if (collectMode == CollectMode.ALL_VIEWS)
		{
			// Direct children map one to one, with no recursion.
			int nChildren = children.size();
			for (int i = 0; i < nChildren; i++)
				nodes.add(new AndroidViewNode((View) children.get(i)));
		}

	}

	/**
	 * Example: [Button/ok, TextView/t, Button/ok, Button/ok] gets 1, 1, 2, 3. Only nodes reporting
	 * -1 are numbered, and each later match is set before its own turn comes, so no node is
	 * numbered twice.
	 */
	private static void assignDuplicateIndices(ArrayList nodes)
	{
		int count = nodes.size();
		for (int i = 0; i < count; i++)
		{
			AndroidViewNode node = (AndroidViewNode) nodes.get(i);
			if (node.getIndex() == -1)
			{
				int index = 1;
				node.setChildIndex(index);
				for (int k = i + 1; k < count; k++)
				{
					AndroidViewNode anotherNode = (AndroidViewNode) nodes.get(k);
					if (anotherNode.getIndex() == -1 &&
							node.getObjectType().equals(anotherNode.getObjectType()) &&
							node.getViewId().equals(anotherNode.getViewId()))
					{
						index++;
						anotherNode.setChildIndex(index);
					}
				}
			}
		}
	}
	/**
	 * For a decor or popup container, returns the child picked by getDecorChildIndex, and that
	 * child's first child when the pick is exactly a TouchInterceptorView; any other view is
	 * returned unchanged.
	 */
	private static View resolveContainer(View container)
	{
	    View c = container;
        int index = getDecorChildIndex(container);
        if (index != -1)
        {

            c = ((ViewGroup) container).getChildAt(index);
            if (c.getClass().equals(TouchInterceptorView.class))
                c = ((ViewGroup) c).getChildAt(0);
        }
        return c;
	}

    /**
     * The match is a suffix test on the class name, so classes in any package with this ending
     * qualify.
     */
    private static String getDecorLayoutName()
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)
            return "ActionBarOverlayLayout";
        return "LinearLayout";
    }
	/**
	 * Returns -1 for anything other than a decor view or popup container. With more than one child
	 * it returns the first child whose class name ends with the decor layout name, otherwise 0.
	 * Example: [View, LinearLayout] below JELLY_BEAN_MR1 gives 1.
	 */
	public static int getDecorChildIndex(View container)
	{

		String decorViewName = container.getClass().getName();

		if (container instanceof ViewGroup && (decorViewName.endsWith("PhoneWindow$DecorView") ||
                decorViewName.endsWith("PopupWindow$PopupViewContainer")))
		{
			ViewGroup vg = (ViewGroup) container;
			int childCount = vg.getChildCount();
			if (childCount > 1)
			{
				for (int i = 0; i < childCount; i++)
				{
					decorViewName = vg.getChildAt(i).getClass().getName();
					if (decorViewName.endsWith(getDecorLayoutName()))
						return i;
				}
			}
			return 0;
		}
		else
			return  -1;
	}

	public static ProcessNode[] getAllNodes()
	{
		View[] containers = TestHub.getWindowViews();
		ArrayList<AndroidViewNode> result = new ArrayList<AndroidViewNode>();
		int containerCount = containers.length;
		for (int i = 0; i < containerCount; i++)
		{
			// Window position i is passed to each node, and the array entry is overwritten with
			// the resolved container.
			containers[i] = resolveContainer(containers[i]);
			result.add(new AndroidViewNode(containers[i], i));
		}
        assignDuplicateIndices(result);
		ProcessNode[] prResult = new ProcessNode[containerCount];
		for (int i=0; i < containerCount; i++)
			prResult[i] = (ProcessNode) result.get(i);
		return prResult;
	}

	public static ProcessNode wrapNode(View view)
	{
		return new AndroidViewNode(view);
	}

	/**
	 * Tries the current root node first, unless the view is that node's session host view;
	 * otherwise descends from the window nodes, each step picking the first child whose view lies
	 * on the view's ancestor path, until the view itself or a dead end is reached.
	 */
	public static ProcessNode findNode(View view)
	{
		// The provider root is used only when it sits in the same window. Excluding its host view
		// keeps findNodeFrom's own findNode(host) call from coming back here.
		View rootView = view.getRootView();
		ProcessNode rootNode = TestHub.getViewAccessor().getProviderHandle();
		if (rootNode != null && ((View) rootNode.getTarget()).getRootView() == rootView
				&& view != ((WebViewController) rootNode).getOwner().getHostView())
		{
            ProcessNode result = findNodeFrom(view, rootNode);
            if (result != null)
                return result;
		}
		ProcessNode[] nodes = getAllNodes();
		View[] path = getAncestorChain(view);
		// Every path element is tried, not only the next level down, so a match still works when
		// compressed collection has skipped intermediate views.
		ProcessNode result = findMatchingNode(nodes, path);
		if (result == null)
			return result;
		ProcessNode origResult = result;
		// Each pass chooses the first child lying on the path. The loop returns as soon as the
		// target view itself (the last path element) is reached, otherwise it returns the deepest
		// match found.
		do
		{
			int count = result.getChildCount();
			nodes = new ProcessNode[count];
			for (int i = 0; i < count; i++)
				nodes[i] = result.getChild(i);
			result = findMatchingNode(nodes, path);
			if (result != null)
			{
				origResult = result;
				if (((AndroidViewNode) origResult).getView() == path[path.length - 1])
					return origResult;
			}
		}
		while (result != null);
		return origResult;
	}

    /**
     * Re-parents the provider root under the first child of the host view's node. It returns the
     * root when the root targets the view or no direct child does, returns a direct child that
     * targets it, and returns null when the host node has no usable first child.
     */
    private static ProcessNode findNodeFrom(View view, ProcessNode rootNode)
    {
        ProcessNode result = null;
        WebViewController webViewNode = (WebViewController) rootNode;
        View sessionProvider = webViewNode.getOwner().getHostView();
        ProcessNode sessionProviderNode = findNode(sessionProvider);
        if (sessionProviderNode.getChildCount() > 0)
        {
            sessionProviderNode = sessionProviderNode.getChild(0);
            if (sessionProviderNode != null)
            {
                webViewNode.setParent(sessionProviderNode);
                if (rootNode.getTarget() != view)
                {
                    int count = rootNode.getChildCount();
                    for (int i = 0; i < count; i++)
                    {
                        ProcessNode aNode = rootNode.getChild(i);
                        if (aNode.getTarget() == view)
                        {
                            result = aNode;
                            break;
                        }
                    }
                    return result == null ? rootNode: result;
                }
                else
                    return rootNode;
            }
        }
        return result;
    }

    private static ProcessNode findMatchingNode(ProcessNode[] nodes, View[] path)
	{
		int count = nodes.length;
		for (int i = 0; i < count; i++)
		{
			// Nodes after the first non-view node are never checked, even if they are views.
			if (nodes[i].getNodeType() != NodeType.NT_VIEW)
				break;// stop at the first node that is not a view

			AndroidViewNode androidNode = (AndroidViewNode) nodes[i];
			View view = androidNode.getView();
			for (int j = 0; j < path.length; j++)
			{
				if (path[j] == view)
					return androidNode;
			}
		}
		return null;
	}

	/**
	 * Climbing stops at the first parent that is not a View. Reversing puts the topmost view first
	 * and the view itself last, which findNode relies on.
	 */
	private static View[] getAncestorChain(View view)
	{
		ArrayList ancestors = new ArrayList();
		ancestors.add(view);
		ViewParent parent = view.getParent();
		while (parent instanceof View)
		{
			ancestors.add((View) parent);
			parent = parent.getParent();
		}
		Collections.reverse(ancestors);
		View[] path = new View[ancestors.size()];
		ancestors.toArray(path);
		return path;
	}
	
}
