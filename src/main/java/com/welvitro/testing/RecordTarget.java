/*
 * Callback interface that receives recorded view actions and index updates.
 */
package com.welvitro.testing;

public interface RecordTarget {
	public void onEvent(RecorderContext recorder, ViewActionRecord view);
	public void onIndex(int index);
}
