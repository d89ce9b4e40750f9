/*
 * Output of MemberLookup.parseIndexedName: the text before the last underscore and the numeric
 * suffix after it, which is above 1 whenever one is returned.
 */
package com.welvitro.testing;

public class IndexedName 
{
	public String baseName = null;
	public int index = -1;
}
