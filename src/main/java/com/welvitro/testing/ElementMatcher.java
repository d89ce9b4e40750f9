/*
 * Three predicates testing a WebElement as root, child or leaf.
 */
package com.welvitro.testing;

public interface ElementMatcher
{
	boolean matchesRoot(WebElement element);
	boolean matchesChild(WebElement element);
	boolean matchesLeaf(WebElement element);
}
