/*
 * A ByteArrayOutputStream whose toByteArray returns the internal buffer itself rather than a copy.
 */
package com.welvitro.testing;

import java.io.ByteArrayOutputStream;

public class ExposedByteArrayStream extends ByteArrayOutputStream {
	public ExposedByteArrayStream() {
		super();
	}
	
	public ExposedByteArrayStream(int size) {
		super(size);
	}
	
	public synchronized byte[] toByteArray() {
		// The array can be longer than the data written, so only the first size() bytes are valid.
		return buf;
	}
}
