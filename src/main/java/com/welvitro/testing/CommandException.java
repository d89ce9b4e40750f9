/*
 * Checked exception with no data of its own, declared by dispatch.
 */
package com.welvitro.testing;

public class CommandException extends Exception {
	private static final long serialVersionUID = 1L;
}
