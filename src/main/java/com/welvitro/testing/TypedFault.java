/*
 * A CommandException subclass that adds no fields or behaviour.
 */
package com.welvitro.testing;

class TypedFault extends CommandException
{
	private static final long serialVersionUID = 1L;

}
