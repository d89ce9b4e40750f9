/*
 * Installs a CheckedChangeWrapper on compound buttons. It reads the current listener through
 * reflection so the wrapper can keep calling it.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import java.lang.reflect.Field;

public class CompoundButtonHooks extends BaseListenerInstaller {
	private static Field listenerField = null;
	
	static {
		try {
			listenerField = CompoundButton.class.getDeclaredField("mOnCheckedChangeListener");
			listenerField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public boolean canHandle(View view) {
		return (view instanceof CompoundButton);
	}

	@Override
	public void attachListener(View view) {
		// canHandle must accept the view first, because the cast fails for any other view.
		CompoundButton button = (CompoundButton)view;
		if (listenerField != null) {
			try {
				OnCheckedChangeListener oldListener = (OnCheckedChangeListener)listenerField.get(button);
				// A listener is wrapped only when isHashed is false for it. The new wrapper goes
				// to addHash before it is installed on the button.
				if (!isHashed(oldListener)) {
					CheckedChangeWrapper wrapper = new CheckedChangeWrapper(this, oldListener);
					addHash(wrapper);
					button.setOnCheckedChangeListener(wrapper);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
