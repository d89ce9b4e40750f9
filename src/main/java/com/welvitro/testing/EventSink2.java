package com.welvitro.testing;

/**
 * Gets recorded actions and index updates.
 */
public interface EventSink2 {
	public void onEvent(RecorderContext recorder, ViewActionRecord view);
	public void onIndex(int index);
}
