/*
 * Single predicate deciding whether a WebElement is accepted.
 */
package com.welvitro.testing;

public interface ElementFilter {

    boolean accept(WebElement element);
}
