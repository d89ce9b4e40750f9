/*
 * Access categories for fields; XmlClassWriter writes their ordinals, so Private is 0, Protected 1
 * and Public 2.
 */
package com.welvitro.testing;

public enum AccessLevel {
	Private,
	Protected,
	Public,
}
