/*
 * Rejects disabled elements of three tag kind codes and accepts every other element, disabled or
 * not.
 */
package com.welvitro.testing;

/**
 * Filter that hides disabled elements
 */
public class KeyFilter implements ElementFilter {

	public boolean accept(WebElement node) {
		int code = node.getTagKind();
		if (8 == code || 34 == code || 27 == code) {
			return !WebElements.isDisabled(node);
		}
		return true;
	}

}
