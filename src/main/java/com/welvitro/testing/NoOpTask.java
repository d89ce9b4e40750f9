package com.welvitro.testing;

/**
 * Answers with the dispatcher's version text; also used to answer unknown commands
 */
public class NoOpTask extends TaskBase {
	  @Override
	  protected void execute() {
		    completionLatch.open();
	  }
	  @Override
	  protected String getAnswerText() {
		    return dispatcher.getVersion();
	  }
	  @Override
	  protected String formatAnswer(String text) {
		    return text;
	  }
}
