/*
 * Base accessor that holds only a type UUID. By default it supports no property and getProperty
 * always throws, so subclasses override both and supply supportsElement.
 */
package com.welvitro.testing;

import java.util.UUID;

public abstract class ElementBase implements ElementAccessor
{
	private final UUID typeId;
    
    public boolean supportsProperty(String varName)
    {
    	return false;
    }
    
    public Object getProperty(String varName, WebElement element) throws PropertyException
    {
    	throw new PropertyException(varName);
    }
    
    public ElementBase(UUID typeId)
    {
    	this.typeId = typeId;
    }
    
	public UUID getTypeId() {
		return typeId;
	}
}
