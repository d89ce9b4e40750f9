/*
 * Builds process nodes for web elements and maps an element back to its node in the tree.
 * buildNodes walks the given elements with the shared static TreeWalker and KeyFilter into a fresh
 * ResultCollector, then records each result in indexCache, a map from the owner's hash code to a
 * SparseIntArray. findNode and findNodeFor both turn the target into a root-first ancestor path,
 * either from the bridge's index path or by following getParent. They hand that path to matchNode,
 * which descends from the page's root node.
 */
package com.welvitro.testing;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

public class WebNodeLookup {
	
	static RoleMapper cache = new RoleMapper();
	static TreeWalker walker = new TreeWalker();
	static ElementFilter filter = new KeyFilter();		
	
	static HashMap indexCache = new HashMap();
	
	/**
	 * Returns 0 when the owner has no entry in indexCache and -1 when it has one but the element
	 * id is absent.
	 */
	public static int getCachedIndex(WebElement tn){
		WebViewBridge tp = tn.getOwner();
		// Keys are boxed hash codes, so two owners with equal hash codes share one array.
		SparseIntArray ar = (SparseIntArray)indexCache.get(tp.hashCode());
		int ndx = 0;
		if(ar != null)
		{
			ndx = ar.get(tn.getElementId(), -1);
		}
		
		return ndx;
	}
	
	private static void cacheIndex(WebControlNode se){
		int ownerCode = se.getTnNode().getOwner().hashCode();
		SparseIntArray ar = (SparseIntArray)indexCache.get(ownerCode);
		if(ar == null)
		{
			ar = new SparseIntArray();
			indexCache.put(ownerCode, ar);
		}
		// The key is the node's getObjectUid() and the value is its getType().
		ar.put(se.getObjectUid(), se.getType());		
	}
	
	public static ProcessNode[] getNodePath(WebElement tn){
		WebElement[] els = WebElements.getChildNodes(tn);
		return buildNodes(els);
	}
	
	public static ProcessNode[] buildNodes(WebElement[] nodes){
		// A new collector per call keeps results from different calls apart.
		ResultCollector ss = new ResultCollector();
		if((nodes != null)&& (nodes.length > 0))
		    walker.walkAll(nodes, ss, filter);
		
		//prepare result
		ProcessNode[] qps = ss.toArray();
		// cacheAll casts every result to WebControlNode, which holds because ResultCollector
		// creates only that type.
		cacheAll(qps);		
		return qps;
	}
	
	private static void cacheAll(ProcessNode[] children){
		int len = children.length;
		for(int i = 0;i < len;i++)
			cacheIndex((WebControlNode)children[i]);
	}
	
	
	public static ProcessNode findNode(int viewCode,int id,WebViewBridge page){
		if(page == null)
		    return null;
		ProcessNode root = getRootNode(page);		
		ProcessNode n = null;
		
		WebElement[] nodes = resolveNodes(viewCode, id, page);
		if(nodes != null)
		   n = matchNode(root, nodes[nodes.length - 1], nodes);	
		
		return n;
	}
	
	private static WebElement[] resolveNodes(int viewCode,int id,WebViewBridge page)
	{
		boolean ok = false;
		WebElement[] nodes = null;
		try 
		{	
			int[] indexes = null;			
			indexes = page.getIndexPath(viewCode, id);			
			if(indexes != null){
				int cZ = indexes.length;
				nodes = new WebElement[cZ];
				for(int i = 0;i < cZ;i++){
					nodes[i] = page.getElement(indexes[i]);
					// One unresolved index discards the whole path, and a TimeoutException from
					// the bridge also yields null.
					if(nodes[i] == null){
						nodes = null;
						break;
					}
				}
				ok = true;
			}
		}
		catch(TimeoutException ex){
		}
		
		if(!ok)
			nodes = null;
		return nodes;
	}
	
	public static ProcessNode findNodeFor(WebElement tn)
	{
		ProcessNode root = getRootNode(tn.getOwner());
		WebElement[] ancestors =  getAncestors(tn);
		return matchNode(root,tn, ancestors);					
	}
	
	/**
	 * Descends from root one level at a time. At each level it takes the child that matches an
	 * ancestor at or after the current position, then continues from there. If the deepest node
	 * reached is not tn itself, the result is null, and an empty ancestor list or a null root also
	 * returns null.
	 */
	private static ProcessNode matchNode(ProcessNode root,WebElement tn,WebElement[] ancestors)
	{
		ProcessNode parent = root;
		int len = ancestors.length;
		int last = 0;
		if(parent != null && ancestors.length > 0)
		{
			boolean done = false;
			while(parent != null && last < len && !done)
			{
				ProcessNode n = null;
				int count = parent.getChildCount();
				// The loop does not stop at a match, so when several children match, the last one
				// at this level is taken.
				for(int i = 0;i < count;i++)
				{
					ProcessNode child = parent.getChild(i);
					if(child.getNodeType() == NodeType.NT_WEBCTRL)
					{						
						WebElement etn =(WebElement)child.getTarget();
						for(int j = last;j < len;j++)
						{
							if(etn.getElementId() == ancestors[j].getElementId())
							{
								n = child;
								last = j + 1;
								break;
							}
						}
					}
				}
				
				if(n != null)
					parent = n;
				else
					done = true;								
			}
			
			// When no child matched, parent is still the root, and the check below applies to the
			// root's target.
			final Object el = parent.getTarget();
			
			if(el instanceof WebElement)
			{
				WebElement etn = (WebElement)el;				
				return (etn.getElementId() == tn.getElementId()) ? parent : null;
			}
		}
		
		return null;
	}
	
	private static ProcessNode getRootNode(WebViewBridge tp){
		ProcessNode layouts = LayoutNodes.findNode(tp.getWebView());
		return (layouts != null) ? layouts.getChild(0) : null;		  
	}
	
	/**
	 * Example: a div inside body inside html yields [html, body, div]; a TimeoutException on any
	 * getParent yields an empty array, which makes matchNode return null.
	 */
	private static WebElement[] getAncestors(WebElement tn){
		   ArrayList nodes = new ArrayList();		
		   WebElement n = tn;
		   WebElement parent = null;
		   while(n != null)
		   {
			   nodes.add(n);
			   try{
				   parent = n.getParent();
				   n = parent;				   
				   
			   }
			   catch(TimeoutException ex){
				   n = null;
				   nodes = new ArrayList();
				   ex.printStackTrace();
			   }
		   }
		   
		   Collections.reverse(nodes);
		   WebElement[] ancestors = new WebElement[nodes.size()];
		   nodes.toArray(ancestors);
		   return ancestors;
	}

}
