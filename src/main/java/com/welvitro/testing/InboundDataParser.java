/*
 * Routes each inbound payload by its leading UTF-16LE tag. An object action tag means the rest of
 * the bytes are a command string, which is dispatched to TestHub.loopDriver together with the
 * sequence number. Otherwise the stream is rewound to the payload start and checked for the custom
 * tag, which is followed by a big-endian int task ID and a body passed on by offset. Payloads with
 * neither tag are dropped.
 */
package com.welvitro.testing;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

/** Inbound data parser and router.
 * 
 */
public class InboundDataParser implements InboundListener {
	
	static final String OBJECT_ACTION_TAG = "<OBJECT_ACTION>";
	static final String CUSTOM_TAG = "<CUSTOM>";
	static final byte customTagBytes[] = CUSTOM_TAG.getBytes(AgentServiceConnector.utf16Charset);
	static final byte objectActionTagBytes[] = OBJECT_ACTION_TAG.getBytes(AgentServiceConnector.utf16Charset);
	
	/**
	 * Header buffers are reused across calls, one per tag length.
	 */
	private byte[] customHeaderBuffer = new byte[customTagBytes.length];
	private byte[] objectActionHeaderBuffer = new byte[objectActionTagBytes.length];

	CommandDispatcher events = new CommandDispatcher();
	

   public void onData(byte[] input, int seqOffset, int seqNum) {
       // seqOffset is where the payload starts; from ReplyHandler it is just past the version
       // prefix and separator.
       int streamLen = input.length - seqOffset;
	   ByteArrayInputStream stream = new ByteArrayInputStream(input, seqOffset, streamLen);
	   DataInputStream reader = new DataInputStream(stream);
	   
	   boolean success = false;
	   try {
		   // Try to read a string tag. If it matches, parse the command and dispatch to the driver.
		   reader.read(objectActionHeaderBuffer);
		   if (Arrays.equals(objectActionHeaderBuffer, objectActionTagBytes)) {
			   success = true;
			   // input.length minus available() is the stream position, so the command is every
			   // byte after the tag.
			   String command = new String(input, input.length - stream.available(), stream.available(), AgentServiceConnector.utf16Charset);
			   try {
				   TestHub.loopDriver.dispatch(command, seqNum);
			   } catch (CommandException e) {
				   e.printStackTrace();
			}
		   }
       } catch (IOException e) {
			   //Do nothing if there is a problem reading an object action tag header.
       }
	   if (!success) {
		   try {
			   // A ByteArrayInputStream built with an offset has its mark there, so reset returns
			   // to seqOffset, not to index zero.
			   reader.reset();
			   reader.read(customHeaderBuffer);
			   if (Arrays.equals(customHeaderBuffer, customTagBytes)) {
				          // DataInputStream reads the task ID big-endian, unlike the UTF-16LE
				          // tags.
				          int taskID = reader.readInt();
				          int length = stream.available();
				          TestHub.loopDriver.processMessage(taskID, input, input.length - length, seqNum);
			   }
		   } catch (IOException e) {
			  e.printStackTrace();
		}
	   }
   }
}
