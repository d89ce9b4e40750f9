package com.welvitro.testing;

/**
 * <p>
 * 	Holds text appended by a reader thread started in beginCapture
 * </p>
 */
public class TextAccumulator {
	
	/**
	 * The reader thread is started on this object, so text can change after the call returns;
	 * initName is not used.
	 */
	public void beginCapture(String initName) {
		text = new String("");
		Thread th = new Thread(new ActionFileReader(this));
		th.start();
	}
	volatile String text;
	public String getText() {
		return text;
	}

}
