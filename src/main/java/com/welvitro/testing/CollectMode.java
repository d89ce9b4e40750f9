package com.welvitro.testing;

/*
 * The mode in which the children will be collected.
 *
 * ALL_VIEWS - all child views are collected into the result set, as raw widget list
 * 
 * COMPRESS_MODE1 - frame layouts are skipped and their children are collected in their place.
 * The result set may contain from one view to all children of the specified view.
 */
public enum CollectMode
{
	/**
	 * Every direct child is returned as its own node.
	 */
	ALL_VIEWS,
	/**
	 * Wrapper frame layouts are flattened and NumberPicker children are hidden.
	 */
	COMPRESS_MODE1
}
