/*
 * Contract for reading named properties from a WebElement, tagged with a type UUID.
 */
package com.welvitro.testing;

import java.util.UUID;

public interface PropertyAccessor
{
	boolean supportsProperty(String varName);
	
	Object getProperty(String varName, WebElement element) throws PropertyException;
	
	UUID getTypeId();
}
