/*
 * One decoded rewrite rule; for regExp rules the pattern has already been converted to a regex.
 */
package com.welvitro.testing;

public class WebRule
{
	public RuleType type;
	public String pattern;
	public String replacement;
}
