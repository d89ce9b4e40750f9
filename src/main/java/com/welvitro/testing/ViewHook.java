package com.welvitro.testing;

import android.view.View;

/* ------------------------------
 * An interface for a hook class to implement.
 * 
 * When an instance of the class is registered with the
 *  [TouchInterceptorHooks] static, it is used as follows:
 * 
 * -first, "setRecorder" is called to inject the class with the
 *  recorder it reports to
 * -then, each view being parsed is tested with "canHandle";
 *  this method *must* determine if the view is of the right type
 *  and/or if all its properties are set so it can be hooked
 * -finally, if a view is described to be hookable, "attachListener"
 *  will be called to actually add the hook to the view.
 ------------------------------*/

	public interface ViewHook {
		/**
		 * Called first, at registration, with the recorder the hook reports to.
		 */
		public void setRecorder(RecorderContext parent);
		/**
		 * Must check the type and whatever state attachListener needs.
		 */
		public boolean canHandle(View view);
		public void attachListener(View view);
	}
