/*
 * Receives inbound payloads; offset marks where the useful bytes begin.
 */
package com.welvitro.testing;

public interface InboundListener {
	void onData(byte[] data, int offset, int messageId);
}
