/*
 * Rule kinds; their declaration order fixes the codes 0, 1 and 2 that WebOptionsParser decodes.
 */
package com.welvitro.testing;

public enum RuleType
{
	unAssigned, normal, regExp
}
