/*
 * Holds the ServiceConnection to the agent service and sends Messages to it, all under the
 * connector's lock. On connect it wraps the binder in a Messenger and announces the app with
 * MSG_BIND; on disconnect it clears that messenger and resets the connector's connected and
 * activity state. Text is encoded as UTF-16LE and, like raw bytes, sent through sendChunked, which
 * splits payloads above CHUNK_SIZE and retries each send. Each data message carries the sequence
 * number, version "7", the app's package name and the connector's reply messenger.
 */
package com.welvitro.testing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Arrays;

public class ServiceMessenger implements ServiceConnection {

	final AgentServiceConnector owner;

	Messenger messenger;

	static final int MSG_REPLY_FLAG = 2;

	public ServiceMessenger(AgentServiceConnector owner) {
		this.owner = owner;
		messenger = null;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		synchronized(owner.lock) {
			messenger = new Messenger(service);
			TraceLog.debug("ServiceConnectionManager", "Connected to service.");
			// The first MSG_BIND goes out as soon as the binder arrives, provided an activity is
			// already recorded.
			sendCommand(AgentServiceConnector.MSG_BIND);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		synchronized (owner.lock) {
			TraceLog.debug("ServiceConnectionManager", "Disconnected from service.");
			messenger = null;
			// Resetting connected lets the next bindService call bind again instead of only
			// re-sending MSG_BIND.
			owner.connected = false;
			owner.activity = null;
		}
	}

    public void sendText(String text, int seqNum) {
        synchronized(owner.lock) {
        	sendTextChunked(text, 0, AgentServiceConnector.MSG_SEND_TEXT, MSG_REPLY_FLAG, seqNum);
        }
    }

	public void sendBytes(byte[] array, int seqNum) {
		synchronized(owner.lock) {
			// Bytes use the same message code as text, so the receiver tells them apart by
			// content.
			sendChunked(array, 0, AgentServiceConnector.MSG_SEND_TEXT, MSG_REPLY_FLAG, seqNum);
		}
	}

	final void sendCommand(int commandCode) {
		// Both a live service messenger and a resumed activity are needed; otherwise the command
		// is silently skipped.
		if (messenger != null && owner.activity != null)
		{
			// what is the activity's hash code, arg1 the command code, arg2 the reply flag.
			Message msg = Message.obtain(null, owner.activity.hashCode(), commandCode, MSG_REPLY_FLAG);
			msg.replyTo = owner.messenger;
			Bundle data = new Bundle();
			data.putString("application_name", owner.getPackageName());
			msg.setData(data);
			try {
				messenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

    private void sendTextChunked(String text, int what, int arg1, int arg2, int seqNum) {
		sendChunked(text.getBytes(AgentServiceConnector.utf16Charset), what, arg1, arg2, seqNum);
    }

    private void sendChunked(byte [] data, int what, int arg1, int arg2, int seqNum) {
		// Nothing is sent before the service connects; empty data gives zero chunks and also sends
		// nothing.
		if (messenger != null && owner.connected) {
            int dataOffset = 0;
    		int dataSize = data.length;
    		boolean isMultipart = (dataSize > AgentServiceConnector.CHUNK_SIZE);
    		// Ceiling division: 1,200,000 bytes gives 3 chunks of 512,000, 512,000 and 176,000
    		// bytes, numbered from 1.
    		int chunkCount = (dataSize + AgentServiceConnector.CHUNK_SIZE - 1) / AgentServiceConnector.CHUNK_SIZE;
    		int chunkNumber = 1;
    		// A single-part payload never advances dataOffset, so the loop stops after one pass
    		// because chunkNumber exceeds chunkCount.
    		while (dataOffset < dataSize && chunkNumber <= chunkCount) {
    			int chunkSize = (((dataSize - dataOffset) > AgentServiceConnector.CHUNK_SIZE) ? AgentServiceConnector.CHUNK_SIZE : (dataSize - dataOffset));
    			Message msg = Message.obtain(null, what, arg1, arg2);
    			Bundle send_data = new Bundle();
    			send_data.putInt("message_id", seqNum);
    			send_data.putString("version_id", "7");
    			send_data.putString("application_name", owner.getPackageName());
    			if (isMultipart) {
    				send_data.putBoolean("multipart", true);
    				send_data.putInt("chcount", chunkCount);
    				send_data.putInt("chindex", chunkNumber);
    				send_data.putByteArray("data", Arrays.copyOfRange(data, dataOffset, dataOffset + chunkSize));
    				dataOffset += chunkSize;
    			} else {
    				// Payloads up to CHUNK_SIZE are sent whole, with no multipart, count or index
    				// keys.
    				send_data.putByteArray("data", data);
    			}
    			msg.setData(send_data);
    			msg.replyTo = owner.messenger;
    			boolean sent = false;
    			int attemptCount = 1;
    			// Up to MAX_ATTEMPTS sends with a 100 ms sleep after each failure; after the last
    			// failure the chunk is logged and the next chunk is still sent.
    			while (!sent && attemptCount <= AgentServiceConnector.MAX_ATTEMPTS) {
    				try {
    					messenger.send(msg);
    					sent = true;
    				} catch (RemoteException e) {
    					//Retry sending for a ten times maximum with 100ms delays
    					++attemptCount;
    					try {
    						Thread.sleep(100);
    					} catch (InterruptedException ie) {
    						TraceLog.error("ServiceConnectionManager", "Send transaction was interrupted.");
    						// An interrupt abandons the current and all remaining chunks.
    						return; 
    					}
    				}
    			}
    			if (!sent) {
    				TraceLog.error("ServiceConnectionManager", "Send transaction failed.");
    			}
    			++chunkNumber;
    		} 
    		
    	}
    }
}
