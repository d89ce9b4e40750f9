package com.welvitro.testing;

/**
 * Text after rule matching, with empty set when the text is null or has zero length.
 */
public class TextResult{
	
	public TextResult(){
		this.empty = false;
		this.text = null;
	}

	public boolean empty;
	public String text;
}
