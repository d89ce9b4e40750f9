/*
 * Two-way channel: set a reply listener, send text or bytes tagged with sequence numbers, unbind.
 */
package com.welvitro.testing;

public interface AgentChannel {
	void setListener(InboundListener listener);

	String getVersion();

	void sendText(String text, int seqNum);

	void sendBytes(byte[] data, int seqNum);

	void unbind();
}
