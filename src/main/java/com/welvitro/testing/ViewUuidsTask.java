package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

/**
 * Returns array of strings representing view UUID (Universal unique identifier)
 * associated with specified view. If there are none, true is returned.
 * 
 * If object is not a view, an exception answer is sent.
 */
public class ViewUuidsTask extends TextAnswerTask {
	@Override
	protected void execute() {
		int id = request.objectId;
		Object obj = ObjectCacheHolder.getCache().get(id);
		if (obj != null && obj instanceof View) {
			UUID[] uuids = TestHub.getFinder().getProviderIds((View)obj);
			int length = uuids.length;
			// Each UUID is sent as its own char[] value.
			for (int i=0; i < length; i++) {
				answer.addValue(uuids[i].toString().toCharArray(), char[].class.getName());
			}
			// With no UUIDs a single true is sent, so the answer is never empty.
			if (length == 0)
				answer.addValue(true, boolean.class.getName());
			completionLatch.open();
		}
		else {
			reportException();
			completionLatch.open();
		}
	}
}
