/*
 * Literal that stores raw text and splits it at the first colon: getType keeps the colon, and
 * getValue returns the rest.
 */
package com.welvitro.testing;

public class ParsedLiteral implements Literal
{
	private String value;

	public static boolean isValid(String literal)
	{
		return false;
	}

	public String getRaw()
	{
		return value;
	}

	public boolean setValue(String value)
	{
		this.value = value;
		return true;
	}

	public String getValue()
	{
		// "PrjVar:a:b" gives value "a:b" and type "PrjVar:"; text without a colon gives empty
		// strings for both.
		int index = this.value.indexOf(':');

		if (index < 0)
		{
			return "";
		}

		return this.value.substring(index + 1);
	}

	public String getType()
	{
		int index = value.indexOf(':');

		if (index < 0)
		{
			return "";
		}

		return value.substring(0, index + 1);
	}
}
