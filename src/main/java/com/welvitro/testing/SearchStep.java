/*
 * One step of findMatch: a process node paired with the mapping item chosen for it, set through
 * setItem while backtracking. Step 0 holds the mapping root and no node.
 */
package com.welvitro.testing;

class SearchStep
{
	final NameMappingManager owner;
	private NameMappingItem item;
	ProcessNode node;
	
	public SearchStep(NameMappingManager owner, ProcessNode node, NameMappingItem item)
	{
		this.owner = owner;
		this.node = node;
		this.item = item;
	}
	
	public NameMappingItem getItem()
	{
		return item;
	}
	
	public ProcessNode getNode()
	{
		return node;
	}
	
	public void setItem(NameMappingItem item)
	{
		this.item = item;
	}
}
