/*
 * Gathers WebControlNodes during one tree walk, naming each through NodeNameResolver and turning
 * the name into a value through the current SlotStore.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.Collections;

public class ResultCollector {

	private ArrayList results;
	SlotStore state;
	
	public void reset(){
		this.state = new SlotStore();
		this.results.clear();
	}
	
	public void addResult(WebElement tn,boolean leaf,int objType){
		Object value = this.lookupValue(tn,objType);
		WebControlNode se = new WebControlNode(objType,tn,value,leaf);
		this.results.add(se);			
	}
	
	public ProcessNode[] toArray(){
		// Reverses the stored list in place, so a second call returns the opposite order; elements
		// added after their descendants end up ahead of them.
		Collections.reverse(this.results);
		int count = this.results.size();
		ProcessNode[] qps = new ProcessNode[count];
		for(int i = 0;i < count;i++)
			qps[i] = (ProcessNode)this.results.get(i);

		return qps;
	}
	
	public ResultCollector(){
		this.state = null;
		this.results = new ArrayList();
		this.reset();
	}
	
	private Object lookupValue(WebElement tn,int type){
		NameResult nz = NodeNameResolver.resolveNodeName(tn);
		return state.resolve(type, nz.value, nz.generated);
	}
}
