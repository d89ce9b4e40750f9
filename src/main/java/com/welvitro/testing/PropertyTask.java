/*
 * Resolves the cached View and looks up the named property, passing any remaining converted
 * arguments. It answers the value with its type name, or null typed as Object when the lookup
 * fails.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.Arrays;
import java.util.NoSuchElementException;

/** 
 * Returns property associated with specified view. 
 * The result is the value of the View property and property type.
 */
public class PropertyTask extends TextAnswerTask {
	@Override
	protected void execute() {
		int id = request.objectId;
		Object obj = ObjectCacheHolder.getCache().get(id);
		if (obj != null && obj instanceof View) {
			request.convertArgs();
			// With no arguments there is no property name, so the exception answer is sent.
			if (request.args.length > 0) {
				String propertyName = (String)request.argValues.get(0);
				Object[] args = null;
				if (request.args.length > 1)
					args = Arrays.copyOfRange(request.args, 1, request.args.length);
				Object value = null;
				try {
					value = PropertyLookup.resolveProperty(propertyName, (View)obj, args);
				} catch (NoSuchElementException e) {
				}
				if (value != null) {
					// The boxed class name is mapped through TypeNames.toPrimitiveName; for
					// example, an Integer value is expected to report the int form.
					String typeName = TypeNames.toPrimitiveName(value.getClass().getName());
					if (value.getClass().equals(String.class)) {
						// Strings are sent as char arrays, matching how other tasks answer text.
						answer.addValue(((String)value).toCharArray(), char[].class.getName());
					}
					else {
						answer.addValue(value, typeName);
					}
				}
				else {
					answer.addValue(value, Object.class.getName());
				}
			}
			else
				reportException();
			completionLatch.open();
		}
		else {
			
			reportException();
			completionLatch.open();
		}
	}

}
