/*
 * Checked exception whose message is the property name that could not be read.
 */
package com.welvitro.testing;

public class PropertyException extends Exception
{
	private static final long serialVersionUID = 1L;

	public PropertyException(String varName)
	{
		super(varName);
	}
}
