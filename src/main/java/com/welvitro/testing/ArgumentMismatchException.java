/*
 * Thrown by ArgumentConverter when its three arrays differ in length.
 */
package com.welvitro.testing;

class ArgumentMismatchException extends Throwable
{
	private static final long serialVersionUID = 4600279208683015442L;
}
