/*
 * Handles Messages sent back by the agent service for AgentServiceConnector, but only while it is
 * connected. A data reply holds UTF-16LE bytes beginning with a comma-separated version list and a
 * colon. If 7 is in the list, the bytes after the colon go to the listener with the reply's
 * sequence number; otherwise the connector's version string is sent back under that number.
 */
package com.welvitro.testing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ReplyHandler extends Handler {  
	final AgentServiceConnector owner;
	ReplyHandler(AgentServiceConnector owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Taking the connector's lock keeps connected and listener from changing while a reply is
		// handled.
		synchronized(owner.lock) {
			if (owner.connected) {
				switch(msg.arg1) {
				case AgentServiceConnector.MSG_DATA_REPLY:
					Bundle receivedData = msg.getData();
					byte[] data = receivedData.getByteArray("data");
					int seqNum = receivedData.getInt("message_id");
					boolean versionMatch = false;
                     //Check agent version.
					int colonPos = findSeparator(data);
					if (colonPos > -1) {			
						String incomingVersions = new String(data, 0, colonPos, AgentServiceConnector.utf16Charset);
						// Only digits, commas and spaces pass; "6, 7" splits into "6" and " 7",
						// and trimming makes the second match.
						if (incomingVersions.matches("[0-9, ]*")) { //Incoming version numbers are integers separated with comma.
							String[] values = incomingVersions.split(",");
							int i = 0;
							while (i < values.length) {
								if (values[i++].trim().equals("7")) {
									versionMatch = true;
									break;
								}
							}
						}
					}
					if (versionMatch) {
							// colonPos + 2 skips both bytes of the UTF-16LE separator.
							owner.listener.onData(data, colonPos + 2, seqNum);
					} else {
						owner.getConnection().sendText(owner.getVersion(), seqNum);
					}
	                break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * Returns the index of the first byte equal to the separator's first byte, or -1; the last
	 * byte is never checked.
	 */
	private int findSeparator(byte[] data) {
		int i = 0;
		int colonPos = -1;
		while (i < data.length - 1) {
			if (data[i] == AgentServiceConnector.separatorBytes[0]) {
				colonPos = i;
				break;
			}
			++i;
		}
		return colonPos;
	}
}
