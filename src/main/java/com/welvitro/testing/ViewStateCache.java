/*
 * Lazily creates one ViewIdRegistry per View. Repeated getState calls return the same registry
 * until removeState drops it.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.HashMap;

public class ViewStateCache {

	static final String RECORDING_CACHE_KEY = "RecordingCahce";

	private HashMap states = new HashMap();

	public ViewIdRegistry getState(View  v) {
		ViewIdRegistry vs = (ViewIdRegistry)states.get(v);
		if (vs == null) {
			vs = new ViewIdRegistry();
			states.put(v, vs);
		}
		return vs;
	}
	
	public void removeState(View v) {
		states.remove(v);
	}
}
