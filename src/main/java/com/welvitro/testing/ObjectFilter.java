/*
 * Yes-or-no test on any object; alert messages are screened with one.
 */
package com.welvitro.testing;

public interface ObjectFilter {
	boolean accept(Object obj);
}
