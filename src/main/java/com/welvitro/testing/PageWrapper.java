/*
 * Represents a loaded web page as a node in the process-node tree, with the page's top-level web
 * controls as children. Children are built on first use by getChildCount or getChild: an optional
 * provider-handle node, then the nodes from WebNodeLookup.buildNodes for the provider's root
 * elements, each reparented to this page. The URL is captured in values at construction, so
 * named("URL") and getArgs keep that URL while getNames reads the current one.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class PageWrapper implements Sized,ProcessNode {
	
	WebViewQuery page;
	
	private ArrayList children;
	ProcessNode parent;
	MatchEntry callback;
	private int cachedIndex;
	private Object[] values;
	
	private static final String URL_SEPARATOR = "://";
	
	public PageWrapper(WebViewQuery page,ProcessNode parent){
		this.page = null;
		this.children = new ArrayList();
		this.parent = null;
		this.callback = null;
		this.cachedIndex = -1;
		this.values = null;
		
		if(page == null)
		    throw new RuntimeException("page can not be null");
		this.page = page;
		this.parent = parent;		
		// values holds only the construction-time URL; getArgs returns a new array holding it.
		this.values = new Object[]{ this.page.getUrl()};
	}
	
	public ChainableNode named(String name){
		Object value = null;
		if("parent".equalsIgnoreCase(name))
		    return this.parent;
		else if("childCount".equalsIgnoreCase(name))
			value = this.getChildCount();
		else if("ObjectType".equalsIgnoreCase(name))
		    value= this.getObjectType();
		else if("URL".equalsIgnoreCase(name))
		    value = this.values[0];
		else
			value = PropertyReader.getProperty(name, this.page);
		// "parent" returns the parent node directly; all other names are wrapped in a
		// ValueNode.
		return new ValueNode(value);
	}
	
	public Object getTarget(){
		return this.page;
	}
	
	
	public int getChildCount(){
		this.loadChildren();
		return this.children.size();
	}
	
	private void loadChildren(){
		// An empty list doubles as the not-loaded mark, so a page with no children queries the
		// provider again on every call.
		if(this.children.size() == 0){
			try{
				ProcessNode n = TestHub.getViewAccessor().getProviderHandle();
				if(n != null)
				    this.children.add(n);

				WebElement[] nodes = this.page.getProvider().getRootElements();
				if((nodes != null) && (nodes.length > 0)){
					ProcessNode[] cn = WebNodeLookup.buildNodes(nodes);
					for(int i = 0;i < cn.length;i++){
						this.children.add(cn[i]);
					  ((WebControlNode)cn[i]).setParent(this);					
					}
				}				
			}
			catch(TimeoutException ex){
				ex.printStackTrace();
			}
		}
	}
	
	
	public ProcessNode getChild(int index){
		this.loadChildren();
		return (ProcessNode)this.children.get(index);
	}
	
	
	public ProcessNode getParent(){
		return this.parent;
	}
	
	
	public int getObjectUid(){
		return this.page.getState();
	}
	
	public void setFrame(MatchEntry fe){
		this.callback = fe;
	}
	
	
	public MatchEntry getFrame(){
		return this.callback;
	}
	
	
	public String[] getNames()
	{
		String url = this.page.getUrl();
		
		int ndx = url.indexOf(URL_SEPARATOR);
		if(ndx != -1) {
			url = url.substring(ndx + URL_SEPARATOR.length());
		}
		
		String[] names = new String[1];
		names[0] = WildcardMatcher.toCamelCase(url, 32);
		return names;
	}
	
	
	public ArrayList getPropertyNames()
	{
		ArrayList arr = new ArrayList();
		arr.add("URL");
		arr.add("ObjectType");
		return arr;
	}
	
	public NodeType getNodeType()
	{
		return NodeType.NT_PAGE;
	}
	
	
	public String getObjectType(){
		return "Page";
	}
	
	public Object[] getArgs()
	{
		return new Object[]{ this.values[0]};
	}
	
	
	public int getTreeIndex() {
		// -1 marks not yet computed; after the first lookup the index is kept for the life of this
		// wrapper.
		if(this.cachedIndex == -1) 
		    this.cachedIndex = RecorderRegistry.getStore().getState(this.page.getProvider().getWebView().getRootView()).getKeyedId(this.page.getState());
		return this.cachedIndex;
	}
	
	public boolean canHaveChildren(){
		return true;
	}

}
