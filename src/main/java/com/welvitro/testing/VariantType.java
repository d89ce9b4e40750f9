/*
 * The kinds of value a Variant can hold; VAR_EMPTY means no value.
 */
package com.welvitro.testing;

enum VariantType {
	VAR_EMPTY, VAR_BOOL, VAR_INT, VAR_DOUBLE, VAR_STRING
}
