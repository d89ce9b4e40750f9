package com.welvitro.testing;

/**
 * The base class for callable objects queued by command dispatcher 
 */
public abstract class TaskBase implements Runnable {
	  protected XmlResultWriter answer;
	  protected int requestId;
	  protected boolean deferred = false;
	  protected BooleanGate completionLatch = new BooleanGate(false);
	  protected AgentChannel dispatcher;
	  protected TaskRequest request;

	  protected abstract void execute();
	  
	  protected abstract String formatAnswer(String text);
	  
	  
	  
	  protected String getAnswerText() {
		  try {
			return answer.toXmlString();
		} catch (NullPointerException e) {
			TraceLog.error("PlayTaskBase", "Not answered task %s.", getClass().getName());
			throw e;
		}
	  }

	  protected void reportException() {
		  answer.addResult(ErrorCode.Exception, "Null Pointer");
	  }

	  public void start(AgentChannel dispatcher, TaskRequest request, int requestCode) {
		  this.completionLatch.close();
		  this.deferred = false;
		  this.dispatcher = dispatcher;
		  this.answer = new XmlResultWriter();
	      this.requestId = requestCode;
	      this.request = request;
	  }

	  /*
	   * public function to start the command execution
	   */
	  @Override
	  public final void run() {
		  execute(); // subclass implementation
	      try {
	    	  completionLatch.await();
	      } catch (InterruptedException e) {
	      }
		  // Checked after the wait: a posted action (stop, pause) sets it before opening the latch.
		  if (deferred)
			  return;
		  String s = formatAnswer(getAnswerText());
		  dispatcher.sendText(s, requestId);
	  }
}
