/*
 * Property accessor that can also say whether it applies to a given element.
 */
package com.welvitro.testing;

interface ElementAccessor extends PropertyAccessor
{
	boolean supportsElement(WebElement element);
}
