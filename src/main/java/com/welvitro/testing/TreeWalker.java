/*
 * Walks WebElement arrays depth-first and adds classified elements to a ResultCollector. Each
 * element is first checked by the ElementFilter: accepted ones get a RoleMapping from this
 * walker's RoleMapper, and rejected ones get a default RoleMapping. The finish, visitLeaf, flush,
 * reset and abort methods all just reset the collector.
 */
package com.welvitro.testing;

public class TreeWalker {
	
	private RoleMapper cache;
	
	public TreeWalker(){
		this.cache = new RoleMapper();
	}

	/**
	 * Walks only the children of the default node, so that node itself is never added; a null
	 * default node adds nothing.
	 */
	public void walkFromRoot(WebElement tn,ResultCollector collector,ElementFilter filter){
		WebElement root = WebElements.getDefaultNode(tn);
		if(root != null)
		    walkNodes(WebElements.getChildNodes(root),collector,filter);
	}
	
	public void walk(WebElement tn,ResultCollector collector,ElementFilter filter){
		this.walkFromRoot(tn,collector,filter);
	}
	
	public void finish(ResultCollector collector){
		collector.reset();
	}
	
	public void visitLeaf(WebElement tn,ResultCollector collector,ElementFilter filter){
		collector.reset();
	}
	
	public void flush(ResultCollector collector){
		collector.reset();
	}
	
	public void walkChildren(WebElement tn,ResultCollector collector,ElementFilter filter){
		walkNodes(WebElements.getChildNodes(tn),collector,filter);
	}
	
	public void walkAll(WebElement[] nodes,ResultCollector collector,ElementFilter filter){
		this.walkNodes(nodes, collector, filter);
	}
	
	public void reset(ResultCollector collector){
		collector.reset();
	}
	
	public void abort(ResultCollector collector){
		collector.reset();
	}
	
	// state 3 marks a container whose children are collected before it, state 2 only descends into children
	private void walkNodes(WebElement[] nodes, ResultCollector collector,ElementFilter filter){
		int count = (nodes != null) ? nodes.length : 0;
		for(int i = 0;i < count;i++){
			WebElement tn = nodes[i];
			RoleMapping state = this.lookupState(tn, filter);
			// A state 1 or 3 mapping with role 0 counts as no match, and in that case a state 3
			// element is not descended into either.
			int en = this.getResultCode(state);
			if(en != 0){
				boolean leaf = 3 != state.state;
				if(!leaf){
					WebElement[] cn = WebElements.getChildNodes(tn);
					if(cn != null)
						this.walkNodes(cn, collector, filter);
				}
				// For a container this runs after its descendants; ResultCollector.toArray later
				// reverses the list, putting the container ahead of them.
				collector.addResult(tn, leaf, en);				
			}
			else if(state.state == 2){
				WebElement[] cn = WebElements.getChildNodes(tn);
				if(cn == null || cn.length == 0){
					
				}					
				else	
				this.walkNodes(cn, collector, filter);
			}			
		}	
	}
	
	private RoleMapping lookupState(WebElement tn,ElementFilter filter){
		RoleMapping m = null;
		if(filter.accept(tn)){
			m = this.cache.resolveRole(tn);			
		}
		else
		  m = new RoleMapping();
		return m;
	}
	
	// only states 1 and 3 carry a role
	private int getResultCode(RoleMapping m){
		int en = 0;
		if((m.state == 1) || (m.state == 3))
			en = m.role;
		return en;
	}
}
