/*
 * Checks a byte blob for a four-byte marker and a version int of 1, then parses the rest into an
 * OptionsNode. NameMappingItem.matches uses it on stored expression data.
 */
package com.welvitro.testing;

import java.util.Arrays;

public class PatchFileReader
{
	private static final byte[] MAGIC =
	{ 97, 113, 115, 111 };
	private static final int VERSION = 1;

	private static boolean checkHeader(TypedValueReader r)
	{
		if (!Arrays.equals(MAGIC, r.readBytes(MAGIC.length)))
		{
			return false;
		}

		if (VERSION != r.readInt())
		{
			return false;
		}

		return true;
	}

	/**
	 * Returns null when the header does not match.
	 */
	public static OptionsNode read(byte[] data)
	{
		TypedValueReader reader = new TypedValueReader(data);

		if (!checkHeader(reader))
		{
			return null;
		}

		return OptionsNode.parse(reader);
	}
}
