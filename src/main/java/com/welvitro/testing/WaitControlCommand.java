/*
 * Handles wait controls registered with TestHub, chosen by the first argument. new creates a
 * text-appear waiter and answers its id, check reports whether the control with a given id is
 * done, and remove answers 1 when the id was removed. Missing arguments, unknown actions and
 * unknown ids all answer -1, and so does any exception thrown while handling an action, such as a
 * non-numeric id.
 */
package com.welvitro.testing;

public class WaitControlCommand extends TextAnswerTask 
{	
	private static final String NEW_ACTION = "new";
	private static final String CHECK_ACTION = "check";
	private static final String REMOVE_ACTION = "remove";

	private static final String WAIT_CONTROL_ACTION = "wait_control";
	
	private static final int WAIT_TIMEOUT_MS = 10000; 

	private void reportFailed()
	{
		answer.addValue(Integer.valueOf(-1), Integer.TYPE.getName());
		completionLatch.open();
	}

	private void reportAnswer( int retCode )
	{
		answer.addValue(Integer.valueOf(retCode), Integer.TYPE.getName());
		completionLatch.open();
	}

	private boolean hasArgs( int count )
	{
		if( request.argValues.size() < count )
			return false;
		
		return true;
	}

	protected void execute() 
	{
		if( ! hasArgs(1) )
		{
			reportFailed();
			return;
		}
		
		try
		{
			String actionName = (String) request.argValues.get(0);
			if( NEW_ACTION.equals(actionName) )
			{
				createControl();
			}
			else if( CHECK_ACTION.equals(actionName) )
			{
				checkControl();
			}
			else if( REMOVE_ACTION.equals(actionName) )
			{
				removeControl();
			}	
			else
			{
				reportFailed();
			}
		}
		catch( Exception  e )
		{
			reportFailed();
		}
	}

	private void createControl() 
	{
		// new needs a control type, a timeout and the searched text after the action name.
		if( ! hasArgs(4) )
		{
			reportFailed();
			return;
		}

		String controlType = (String) request.argValues.get(1);
		TextAppearWaiter control = null;

		int timeout = Integer.parseInt((String) request.argValues.get(2));
		String searchedText = (String) request.argValues.get(3);

		if( WAIT_CONTROL_ACTION.equals(controlType) )
			control = new TextAppearWaiter(timeout + WAIT_TIMEOUT_MS, searchedText );

		if( control != null )
		{
			int id = TestHub.addRequest(control);
			reportAnswer(id);
		}
		else
		{
			reportFailed();
		}
	}

	private void checkControl() 
	{
		if( ! hasArgs(2) )
		{
			reportFailed();
			return;
		}

		int id = Integer.parseInt((String) request.argValues.get(1));
		TimeSource object = TestHub.getRequest(id );
		if( object != null )
		{
			// Answers 1 once the control is done and 0 otherwise.
			int checkCode = object.isDone() ? 1 : 0;
			reportAnswer(checkCode);
		}
		else
		{
			reportFailed();
		}
	}

	private void removeControl() 
	{
		if( ! hasArgs(2) )
		{
			reportFailed();
			return;
		}
		
		int id = Integer.parseInt((String) request.argValues.get(1));
		Object removed = TestHub.removeRequest(id);
		if( removed != null )
			reportAnswer(1);
		else
			reportFailed();
	}
}
