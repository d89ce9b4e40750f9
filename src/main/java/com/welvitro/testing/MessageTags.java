/*
 * Builds the tagged strings sent to the agent: UI tree and script data get a prefix tag, while
 * disconnect is a bare tag.
 */
package com.welvitro.testing;

public class MessageTags 
{
	private static final String TAG_UITREE = "<UITREE>";
	
	private static final String TAG_SCRIPT = "<SCRIPT>";
	
	private static final String TAG_DISCONNECT = "<DISCONNECT>";
	
	public static String withUiTreeTag(String data) {
		return TAG_UITREE + data;
	}
	
	public static String withScriptTag(String data) {
		return TAG_SCRIPT + data;
	}
	
	public static String disconnectTag() {
		return TAG_DISCONNECT;
	}
}
