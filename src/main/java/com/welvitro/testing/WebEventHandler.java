/*
 * Turns script events from a web view into recorded web actions, but only while TestHub reports
 * active mode. The target's element id is mapped to a page id through the state stored for the web
 * view's root view. A "change" event records its selection, or a checked flag, as a popup. An
 * "input" event records its text either as SetText or through InputRecordTask on the recording
 * thread. Every path returns false.
 */
package com.welvitro.testing;

class WebEventHandler implements ScriptEventHandler
{
	final WebViewHook owner;
	WebEventHandler(WebViewHook owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean handleEvent(ScriptEvent event) 
	{
		if (TestHub.isActiveMode() == false)
			return false;
		
		int internalId = event.getTarget().getElementId();
		
		int pageId = RecorderRegistry.getStore().getState(event.getTarget().getOwner().getView().getRootView()).getKeyedId(internalId);
		
		String type = event.getParameter("type");
		if ("change".equals(type))
		{
			String methodName = type;
			Object arg = event.getParameter("selection");
			if (arg == null)
			{
				// A missing selection falls back to checked. When both are absent, the recorded
				// argument is null.
				arg = event.getParameter("checked");
				if (arg != null)
					arg = Boolean.parseBoolean((String)arg);
			}
			
			WebActionPart part = new WebActionPart(pageId, new Object[] {arg}, methodName, false);
			RecorderRegistry.getContext().addPopup(part);
		}
		else if ("input".equals(type))
		{
			Object arg = event.getParameter("text");
			Object[] args = new Object[] {arg};
			
			WebElement target = event.getTarget();
			// Input of type code 19 is recorded on the recording thread through a node action instead of
			// a plain SetText.
			if (target.getInputTypeCode() == InputTypes.RANGE_TYPE)
			{
				InputRecordTask task = new InputRecordTask(this, target, args);
				RecorderRegistry.getRecordingThread().post(task);
			}
			else
			{
				WebActionPart part = new WebActionPart(pageId, args, "SetText", false);
				RecorderRegistry.getContext().addPopup(part);
			}

		}
		
		return false;
	}
}
