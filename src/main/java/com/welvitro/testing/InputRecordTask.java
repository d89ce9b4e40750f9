/*
 * Runnable that records the given arguments as a "value" action on a web element, calls toNode on
 * it, and then posts a PostRecordTask to TestHub that adds it as a popup.
 */
package com.welvitro.testing;

class InputRecordTask implements Runnable 
{
	final WebEventHandler owner;
	final WebElement node;
	final Object[] args;
    
	InputRecordTask(WebEventHandler webEventsHandler, WebElement node2, Object[] args2)
	{
		owner = webEventsHandler;
		node = node2;
		args = args2;
	}
	
	@Override
	public void run() 
	{
		RecordedAction rec = new RecordedAction(node, "value", args, true);
		rec.toNode();
		TestHub.post(new PostRecordTask(this, rec));
	}
}
