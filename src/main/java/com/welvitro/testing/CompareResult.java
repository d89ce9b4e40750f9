/*
 * Outcome of Variant.compare; CR_NOT_EQUAL means the values differ but have no order.
 */
package com.welvitro.testing;

public enum CompareResult {
	CR_GT, CR_LESS, CR_EQUAL, CR_NOT_EQUAL
}
