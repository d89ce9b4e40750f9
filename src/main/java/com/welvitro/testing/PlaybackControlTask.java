package com.welvitro.testing;

import java.util.HashMap;

/**
 * Controls playback start/pause/resume/stop.
 */
public class PlaybackControlTask extends TextAnswerTask {
	Runnable startAction;
	Runnable stopAction;
	Runnable pauseAction;
	Runnable resumeAction;
	HashMap actions;

	/**
	 * The actions are built once per instance because the registry reuses this task for every
	 * request.
	 */
	public PlaybackControlTask() {
		startAction = new StartAction(this);
		stopAction = new StopAction(this);
		pauseAction = new PauseAction(this);
		resumeAction = new ResumeAction(this);

		actions = new HashMap();
		actions.put(ControlCommand.START, startAction);
		actions.put(ControlCommand.PAUSE, pauseAction);
		actions.put(ControlCommand.RESUME, resumeAction);
		actions.put(ControlCommand.STOP, stopAction);
	}

	@Override
	protected void execute() {
		// Argument 0 is the ControlCommand ordinal, from 0 (START) to 3 (STOP). Any other number
		// throws ArrayIndexOutOfBoundsException.
		int value = Integer.parseInt((String) request.argValues.get(0));
		ControlCommand cmd = ControlCommand.values()[value];
		Runnable action = (Runnable) actions.get(cmd);
		if (action != null) {
			// STOP and PAUSE answer with the recording from the main thread, so run must know before the action is posted
			deferred = cmd == ControlCommand.STOP || cmd == ControlCommand.PAUSE;
			TestHub.post(action);
		} else {
			answer.addResult(ErrorCode.Exception, "");
			completionLatch.open();
		}
	}
}
