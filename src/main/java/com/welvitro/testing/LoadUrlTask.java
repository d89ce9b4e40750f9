/*
 * Posts a LoadUrlAction to the cached WebView and blocks until it has run, then answers whether
 * loading was started.
 */
package com.welvitro.testing;

import android.webkit.WebView;

/**
 * Loads specified URL in WebView
 */
public class LoadUrlTask extends TextAnswerTask {
	  boolean loaded = false;

	  @Override
	  protected void execute() {
		  int id = request.objectId;
		  Object probeView = ObjectCacheHolder.getCache().get(id);
		  // This reset is needed because the registry reuses one instance for every request.
		  loaded = false;
		  boolean valid = (probeView != null && probeView instanceof WebView);
		  if (valid) {
			  BooleanGate completion = new BooleanGate(false);
			  WebView view = (WebView)probeView;
			  LoadUrlAction action = new LoadUrlAction(this, view, completion);
			  boolean posted = view.post(action);
			  // If post returns false, nothing waits and the answer is false, as it is for a
			  // non-WebView.
			  if (posted) {
				  try {
					// An interrupt ends the wait early, and the current value of loaded is
					// answered.
					completion.await();
				  } catch (InterruptedException e) {
				  }
			  }
		  }
		  String typeName = boolean.class.getName();
		  this.sendAnswer(typeName, loaded);
	  }
	
	  private void sendAnswer(String t, Object value) {
		    answer.addValue(value, t);
		    completionLatch.open();
	  }
	  
}
