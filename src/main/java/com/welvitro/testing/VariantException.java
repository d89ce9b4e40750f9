/*
 * Raised when a Variant cannot be converted; carries the Variant that failed.
 */
package com.welvitro.testing;

public class VariantException extends Exception {
	private static final long serialVersionUID = 1L;
	final Variant variant;

	public VariantException(Variant v) {
		super();
		this.variant = v;
	}
}
