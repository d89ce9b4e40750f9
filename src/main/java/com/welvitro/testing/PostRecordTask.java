/*
 * Runnable that passes a non-null recorded action to addPopup on the registry context, cast to
 * ActionFactory.
 */
package com.welvitro.testing;

class PostRecordTask implements Runnable
{
	final InputRecordTask owner;
	final RecordedAction action;
	PostRecordTask(InputRecordTask inputRecordTask, RecordedAction rec) 
	{
		owner = inputRecordTask;
		action = rec;
	}
	@Override
	public void run() 
	{
		if (action != null)
			((ActionFactory) RecorderRegistry.getContext()).addPopup(action);
	}
}
