/*
 * Checked exception that pairs a message with an ExpressionError, so callers can tell failure
 * kinds apart through getError.
 */
package com.welvitro.testing;

public class ExpressionException extends Exception {

	private static final long serialVersionUID = 1L;
	private ExpressionError error;

	public ExpressionException(ExpressionError error, String message) {
		super(message);
		this.error = error;
	}

	public ExpressionError getError() {
		return error;
	}
	
}
