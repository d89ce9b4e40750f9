/*
 * Serialises recorded events into an in-memory binary message made of a header followed by tagged
 * records. All numbers are written big-endian through DataOutputStream, and each value is preceded
 * by a two-byte tag. Strings are UTF-16LE bytes preceded by their char count. writeHeader must run
 * first: it clears the buffer, creates the stream and starts a new message, discarding earlier
 * bytes. The other write methods append to that message, and toBytes returns what has been written
 * so far.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

public class EventWriter implements EventSink
{
	/**
	 * Starts at 2048 bytes and grows as records are appended; writeHeader resets it to empty for
	 * each message.
	 */
	ByteArrayOutputStream buffer = new ByteArrayOutputStream(2048);
	/**
	 * Looked up by name once per writer; every string in the message is encoded with it.
	 */
	Charset utf16Charset = Charset.availableCharsets().get("UTF-16LE");
	/**
	 * Stays null until writeHeader runs, so every other write method needs writeHeader called
	 * first.
	 */
	DataOutputStream output = null;
	
	/**
	 * Every tag is two bytes with first byte 7; the second byte identifies the record or parameter
	 * kind that follows.
	 */
	private final static byte[] TAG_METRIC = {7,8};
	private final static byte[] TAG_EVENT_START = {7, 9};
	private final static byte[] TAG_TREE_START = {7, 16};
	private final static byte[] TAG_NODE = {7, 17};
	private final static byte[] TAG_RECORD= {7, 18};
	private final static byte[] TAG_RECORD_ALT = {7, 19};
	private final static byte[] TAG_STRING = {7, 20};
	private final static byte[] TAG_INT = {7, 21};
	private final static byte[] TAG_UNUSED= {7, 22};
	private final static byte[] TAG_BOOLEAN= {7, 23};
	private final static byte[] TAG_FLOAT= {7, 24};
	private final static byte[] TAG_RECT_PARAM= {7, 25};
	private final static byte[] TAG_SIZE_PARAM= {7, 32};
	private final static byte[] TAG_LONG_PARAM= { 7, 33 };
	private final static byte[] TAG_POINT_PARAM = {7, 34 };
	private final static byte[] TAG_OTHER_PARAM = { 7, 35 };

	
	public void writePath(ElementPath path) throws IOException
	{
	    // Record layout: node tree, then the record tag (the ALT tag when the event came from the
	    // user), name, argument count and arguments, record id, then element bounds and root
	    // bounds as four ints each.
	    writeNodes(path.event.timestamp, path.path);
        byte[] t = path.event.fromUser ? TAG_RECORD_ALT : TAG_RECORD;
        output.write(t);
        
        writeString(output, path.event.name);
        if (path.event.args != null)
        {
            output.writeInt(path.event.args.length);
	        for (int i=0; i < path.event.args.length; i++)
	        {
	        	writeParam(path.event.args[i]);
	        }        
        }
        else
        {
            // A null argument array is written as a count of 0, so the reader sees the same shape
            // as for an empty array.
            output.writeInt(0);
        }
        output.writeInt(path.event.recordId);
        writeRect(path.bounds);
        writeRect(path.rootBounds);
    }

    private void writeRect(Rect r) throws IOException
    {
        // Written without a tag as 16 bytes, in the order left, top, right, bottom.
        output.writeInt(r.left);
        output.writeInt(r.top);
        output.writeInt(r.right);
        output.writeInt(r.bottom);
	}
    
    /**
     * Starts a new message: clears the buffer and then writes the header of pid, package name,
     * activity class name, session UUID and start time.
     */
    public void writeHeader(long startTime)
    {
        
        try 
        {
            buffer.reset();
            output = new DataOutputStream(buffer);
            // A zero start time throws NullPointerException after the buffer has been cleared, which
            // leaves it empty.
            if (startTime != 0)
            {
                // Header layout: int pid, package name, activity class name (both empty strings
                // when there is no current activity), session UUID bytes from ByteStream, then the
                // long start time.
                output.writeInt(android.os.Process.myPid());
                Activity activity = TestHub.getCurrentActivity();
                if (activity != null)
                {
                    writeString(output, activity.getPackageName());
                    writeString(output, activity.getClass().getName());
                }
                else
                {
                    writeString(output, "");
                    writeString(output, "");
                }
                UUID session =  TestHub.getCurrentSession().getRootId();
                ByteStream stream = new ByteStream();
                stream.writeUuid(session);
                output.write(stream.toByteArray());
                output.writeLong(startTime);
            }
            else
            {
                throw new NullPointerException();
            }
        }
        catch (IOException e)
        {
            // The exception is passed on unchecked, so callers of writeHeader need no throws
            // clause.
            throw rethrow(e);
        }   
        
    }

    public byte[] toBytes()
    {
        // ByteArrayOutputStream returns a copy, so later writes do not change an array already
        // handed out.
        return buffer.toByteArray();
    }
    
    protected void writeNodes(long timestamp, PathStep[] path) throws IOException
    {
        // No node count is written; the reader finds each node by its TAG_NODE. An empty path
        // writes only the tree tag and the 8-byte timestamp.
        output.write(TAG_TREE_START);
        output.writeLong(timestamp);
        int n = path.length;
        for (int i=0; i < n; i++)
        {
            // Node layout: tag, int index, name string, int argument count, the arguments, then
            // the node's UUID bytes.
            output.write(TAG_NODE);
            output.writeInt(path[i].index);
            writeString(output, path[i].name);
            int m = path[i].args.length;
            output.writeInt(m);

            for (int j=0; j < m; j++)
            {
            	writeParam(path[i].args[j]);
            }
            ByteStream stream = new ByteStream();
            stream.writeUuid(path[i].uuid);
            output.write(stream.toByteArray());
        }
    }
    
    protected void writeParam(Object paramValue) throws IOException
    {
        // Boxed types are matched by exact class and holder types by instanceof, in this order. A
        // null value throws NullPointerException at getClass, and an unsupported type throws
        // NullPointerException with the class in its message. Example: Integer 5 writes bytes 7,
        // 21, then 0, 0, 0, 5.
        if (paramValue.getClass().equals(String.class))
        {
            // Strings get TAG_STRING inside writeString, so no tag is written here.
            writeString(output, (String)paramValue);
        } 
        else if (paramValue.getClass().equals(Integer.class))
        {
            output.write(TAG_INT);
            output.writeInt((Integer)paramValue); 
        }
        else if (paramValue.getClass().equals(Boolean.class))
        {
            output.write(TAG_BOOLEAN);
            output.writeBoolean((Boolean)paramValue);
        }
        else if (paramValue.getClass().equals(Float.class))
        {
            output.write(TAG_FLOAT);
            output.writeFloat((Float)paramValue);
        }
        else if (paramValue instanceof Coordinate3)
        {
        	Coordinate3 coord = (Coordinate3)paramValue;
        	output.write(TAG_RECT_PARAM);
        	output.writeInt(coord.row);
        	output.writeInt(coord.column);
        	output.writeInt(coord.layer);
        }
        else if (paramValue instanceof IntPair)
        {
        	IntPair coord = (IntPair)paramValue;
        	output.write(TAG_SIZE_PARAM);
        	output.writeInt(coord.first);
        	output.writeInt(coord.second);
        }
        else if (paramValue instanceof SizeHolder)
        {
        	SizeHolder coord = (SizeHolder)paramValue;
        	output.write(TAG_LONG_PARAM);
        	output.writeInt(coord.size);
        }
        else if (paramValue instanceof PositionHolder)
        {
        	PositionHolder coord = (PositionHolder)paramValue;
        	output.write(TAG_POINT_PARAM);
        	output.writeInt(coord.position);
        }
        else if (paramValue instanceof CountHolder)
        {
        	CountHolder coord = (CountHolder)paramValue;
        	output.write(TAG_OTHER_PARAM);
        	output.writeInt(coord.count);
        }
        else
        {
			throw new NullPointerException(String.format("paramType %s not supported yet", paramValue.getClass()));
        }        
    }
    
    private void writeString(DataOutputStream output, String value) throws IOException
    {
        // Example: "OK" writes tag 7, 20, the int 2, then 4 bytes of text.
        byte[] data = value.getBytes(utf16Charset);
        output.write(TAG_STRING);
        output.writeInt(value.length()); // UTF16 conversion yields 2 bytes per char
        output.write(data); 
    }
    
    /**
     * Like writePath but without a node tree, record id or bounds; it starts with TAG_EVENT_START
     * and always uses the plain record tag.
     */
    public void writeEvent(long timestamp, String name, Object[] args) throws IOException
    {
        output.write(TAG_EVENT_START);
        output.writeLong(timestamp);
        output.write(TAG_RECORD);
        writeString(output, name);        
        if (args != null)
        {
            output.writeInt(args.length);
	        for (int i=0; i < args.length; i++)
	        {
	            writeParam(args[i]);
	        }        
        }
        else
        {
            output.writeInt(0);
        }
    }

    public void writeTime(long timestamp) 
    {
        try
        {
            // A bare long with no tag, so the reader must expect it at this point in the message.
            // An IOException is ignored.
            output.writeLong(timestamp);
            output.flush();
        }
        catch (IOException e)
        {
            
        }
    }

    public void writeState(InteractionState state) 
    {
    	try
    	{     
    	    // Fixed 42-byte block: 2-byte tag, two ints, three longs and the two touch
    	    // coordinates. An IOException is logged rather than rethrown.
    	    output.write(TAG_METRIC);
    		output.writeInt(state.kind);
    		output.writeInt(state.serial);
    		output.writeLong(state.lastTime);
    		output.writeLong(state.startTime);
    		output.writeLong(state.stopTime);
    		output.writeInt(state.touchX);
    		output.writeInt(state.touchY);
    	}
    	catch (IOException e)
    	{
    		e.printStackTrace();
    	}
    }

    // passes a checked exception on without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
