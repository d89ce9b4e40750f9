/*
 * Decodes a little-endian options block starting at offset, then installs the result with
 * WebOptions.configure. The block holds a short enable flag and an int rule count. Each rule then
 * gives a short type code and two length-prefixed UTF-16 strings.
 */
package com.welvitro.testing;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class WebOptionsParser
{
	public static void parse(byte[] data, int offset)
	{
		 ByteBuffer bb =  ByteBuffer.wrap(data, offset, data.length - offset);
		 bb.order(ByteOrder.LITTLE_ENDIAN);

		 short enabled = bb.getShort();
		 // Any nonzero value enables the options.
		 boolean enabledEx = enabled != 0;
		int rulesCount = bb.getInt();

		// list, which contains all parsed rules
		ArrayList<WebRule> ruleList = new ArrayList<WebRule>(); 

		// A zero or negative count yields an empty rule list.
		for(int i = 0; i < rulesCount; i++)
		{
			WebRule rule = new WebRule();
			short ruleType =  bb.getShort();
			RuleType[] ruleTypes = RuleType.values();
			// Codes follow RuleType order, so 1 is normal and 2 is regExp; out-of-range codes
			// become unAssigned, which WebOptions.match skips.
			rule.type = (ruleType >= 0 && ruleType < ruleTypes.length) ? ruleTypes[ruleType] : RuleType.unAssigned;
			rule.pattern = WebOptionsParser.readString(bb);
			rule.replacement = WebOptionsParser.readString(bb);

			// If the rule type is regular expression - convert the pattern
			if (rule.type == RuleType.regExp)
			{
				TraceLog.debug("WebOptionsParser", "Readed idPattern with pattern %s and replacer %s.", rule.pattern, rule.replacement);

				rule.pattern = PatternConverter.toRegex(rule.pattern);

				TraceLog.debug("WebOptionsParser", "Converted idPattern with pattern %s and replacer %s.", rule.pattern, rule.replacement);
			}
			ruleList.add(rule);
		}
		// Reached only if every read succeeded; a truncated block throws before this point,
		// leaving the previous rules in place.
		WebOptions.configure(enabledEx, ruleList);
	}

	private static String readString(ByteBuffer buff)
	{
		int length = buff.getInt();
		// The length counts chars of two bytes each, so a length of 3 needs at least 6 remaining
		// bytes; a larger or negative length throws before the array is allocated.
		if (length < 0 || length > buff.remaining() / 2)
		{
			throw new BufferUnderflowException();
		}
		String result = "";
		char[] charbuf = new char[length];
		for (int i = 0; i < length; i++)
		{
			charbuf[i] = buff.getChar();
		}
		result = String.valueOf(charbuf);
		return result;
	}
	
	
	
	
}
