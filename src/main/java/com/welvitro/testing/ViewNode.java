package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

/**
 * Tree node around a View with lazily computed screen bounds.
 */
public class ViewNode
{
	private View view;    // a View of this node
	private Rect bounds;  // current Bounds or Rect wrapping this view
	ArrayList children;   // list of children nodes under this node
	ViewNode parent;
	/**
	 * Counts every node ever created; it is never decremented.
	 */
	static int instanceCount = 0;    // number of created nodes

	public ViewNode(View v, ViewNode parent)    // creates a ViewNode from View v. Does nothing else
	{
		instanceCount++;
		view = v;
		this.parent = parent;
		children = new ArrayList();
		bounds = null;
	}

	public void addChild(View v)    // add child node corresponding to a view
	{
		children.add(new ViewNode(v, this));
	}

	/**
	 * True while the view is present in the shared object cache.
	 */
	public boolean isInTree()
	{
		ObjectCache oc = ObjectCacheHolder.getCache();
		int id = oc.idOf(view);
		return id != -1;
	}

	public int getPosition()    // return position in object cache
	{
		ObjectCache oc = ObjectCacheHolder.getCache();
		return oc.retain(view);
	}

	public int getIndex()    // return index in object cache
	{
		ObjectCache oc = ObjectCacheHolder.getCache();
		return oc.idOf(view);
	}

	public ArrayList getChildren()
	{
		return children;
	}

	/**
	 * Bounds are computed on first call and then cached, so later layout changes are not
	 * reflected; a copy is returned so callers cannot alter the cache.
	 */
	public Rect getBounds()    // returns bounds Rect. Computes it if not available.
	{
		if (bounds == null)
		{
			bounds = new Rect();
			fillBounds(bounds);
		}
		return new Rect(bounds);
	}

	public View getView()
	{
		return view;
	}

	protected void fillBounds(Rect toFill)    // fill bounds rectangle
	{
		ViewBounds.fillScreenBounds(view, toFill);
	}

	public ViewNode getParent()
	{
		return parent;
	}

	/*
 * Return true if 'view' is this node's view or can be found among its descendants.
 */
	public boolean containsView(ViewNode view)
	{
		if (this.view.equals(view.getView()))
			return true;
		ArrayList children = this.getChildren();
		int count = children.size();
		for (int i = 0; i < count; i++)
		{
			if (((ViewNode) children.get(i)).containsView(view))
				return true;
		}
		return false;
	}
}
