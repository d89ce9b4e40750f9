package com.welvitro.testing;

/**
 * selectedIndices index into optionLabels.
 */
public class SelectOptions { //contains list of select element options and list of selection indices
	public String[] optionLabels;
	public int[] selectedIndices;
}
