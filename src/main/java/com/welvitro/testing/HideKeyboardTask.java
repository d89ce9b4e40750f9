/*
 * Resolves request.objectId from the object cache. A non-View gets the exception answer; a View
 * has its keyboard hidden, then the task waits through InputInjector.waitForIdle and answers the
 * boolean result. Both paths open the latch so TaskBase.run can send the answer.
 */
package com.welvitro.testing;

import android.view.View;

/** 
 * Hides soft keyboard for specified control and returns the result.
 */
public class HideKeyboardTask extends TextAnswerTask {
	@Override
	protected void execute() {
		int id = request.objectId;
		Object obj = ObjectCacheHolder.getCache().get(id);
		if (!(obj instanceof View)) {
			reportException();
			completionLatch.open();
		}
		else {
			View view = (View)obj;
			boolean result = InputInjector.hideSoftKeyboard(view);
			InputInjector.waitForIdle();
			answer.addValue(result, boolean.class.getName());
			completionLatch.open();
		}
	}
}
