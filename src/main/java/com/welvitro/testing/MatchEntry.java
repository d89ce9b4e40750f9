/*
 * Frame that search attaches to a process node: the mapping item found for it and whether that
 * item sits directly under the previous frame's item.
 */
package com.welvitro.testing;

public class MatchEntry
{
	/**
	 * Starts true in search and is cleared later for frames that a deeper item's parent link
	 * passes over.
	 */
	public boolean matched;
	public NameMappingItem item;	
	final NameMappingManager owner;
	public MatchEntry(NameMappingManager owner)
	{
		this.owner = owner;
	}
}
