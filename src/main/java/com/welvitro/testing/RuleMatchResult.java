/*
 * Out-parameter that WebOptions fills: whether a rule matched, and the rewritten id.
 */
package com.welvitro.testing;

public class RuleMatchResult
{
	public String value = null;
	public boolean matched = false;
}
