package com.welvitro.testing;

//Accessor whose property lookup also receives a context element.

interface ContextualPropertyAccessor
{
	Object getPropertyWithContext(String varName, WebElement element, WebElement context) throws PropertyException;
}
