/*
 * Turns incoming messages into work for the app under test. Text messages are parsed into a
 * TaskRequest, which a CommandRegistry turns into a Runnable that is posted to one background
 * HandlerThread. Binary messages with a numeric code are handled at once on the caller's thread
 * and answered with "<CUSTOM_OK>" on the same connection. startThread must run before dispatch has
 * anything to post, because threadHandler is only set there. The registry is built lazily on the
 * first dispatch.
 */
package com.welvitro.testing;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Helps in dispatching incoming messages
 */
public class CommandDispatcher {

    // Data apckets codes
    private  final int CODE_INIT = 101;
    /**
     * Codes compared against messageCode in processMessage; each code selects one independent
     * branch.
     */
    private  final int CODE_UI = 102;
    private  final int CODE_CLOSE = 111;
    private  final int CODE_PROPERTIES = 121;

    // Parser of commands
    CommandParser commandParser;
    // Factory to produce tasks
    CommandRegistry commandFactory;
    // Command execution thread
    HandlerThread thread;
    // Handler of command execution
    Handler threadHandler;

    /**
     * Creates new instance of command dispatcher
     */
    public CommandDispatcher() {
        // Only the parser exists after construction; the registry is created by dispatch and the
        // thread and handler by startThread.
        commandParser = new CommandParser();
        commandFactory = null;
        thread = null;
        threadHandler = null;
    }

   /**
    * Starts the background thread for processing
    * incoming commands
    */
   public void startThread() {
       // The null check makes repeated calls do nothing, so a dispatcher owns at most one executor
       // thread at a time.
       if (thread == null) {
           thread = new HandlerThread("CMD_EXECUTOR_THREAD");
           // As a daemon it does not keep the process alive on its own.
           thread.setDaemon(true);
           thread.start();
           // A Handler bound to this looper runs posted runnables one at a time, in posting order,
           // on the executor thread.
           threadHandler = new Handler(thread.getLooper());
       }
   }

   /**
    * Stops command execution thread
    */
   public void stopThread() {
       // Looper.quit stops the loop without running messages still queued; clearing both fields
       // lets a later startThread create a fresh thread.
       thread.getLooper().quit();
       thread = null;
       threadHandler = null;
   }

    /**
     * Parses incoming message and posts the resulting
     * task to the command execution thread
     * @param message Incoming message
     * @param connectionId Identifier of connection that receives message
     */
    public void dispatch(String message, int connectionId) throws CommandException {
        // Create the command factory on first use
        if (commandFactory == null)
            commandFactory = new CommandRegistry(TestHub.getActivityMonitor());
        // Parse and I/O failures are only printed: nothing is posted and the caller sees no
        // exception from them.
        try {
            TaskRequest request = commandParser.parse(message);
            Runnable runnable = commandFactory.dispatch(request, connectionId);
            // A null runnable from the registry means there is nothing to run.
            if (runnable != null) {
                // Post for execution
                threadHandler.post(runnable);
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each known code has its own if, so an unknown code does nothing and sends no reply; the
     * payload for a code starts at dataOffset.
     */
    public void processMessage(int messageCode, byte[] data, int dataOffset, int connectionId) {
        if (messageCode == CODE_INIT)
        {
            ProviderStateParser.parse(data, dataOffset, (RegistrySink) TestHub.getFinder());
            TestHub.getActivityMonitor().sendText("<CUSTOM_OK>", connectionId);
        }
        if (messageCode == CODE_CLOSE)
        {
            TestHub.setPendingDelay(connectionId);
        }
        if (messageCode == CODE_PROPERTIES)
        {
            // Copying from dataOffset to the end lets the stream start reading at index zero of
            // the payload.
            ByteStream stream = new ByteStream(Arrays.copyOfRange(data, dataOffset, data.length));

            // The payload holds a count followed by that many pairs of a name string and a typed
            // value.
            int count = stream.readInt();
            String propertyName;
            Variant propertyValue;
            for (int i = 0; i < count; ++i) {
                propertyName = stream.readString();
                propertyValue = stream.readObject();

                // Names matching neither constant are read and ignored; a value that cannot become
                // a boolean is printed and the loop moves on to the next pair.
                if ("{6F8262CE-7343-484E-81B4-8F04EA5533B0}".equals(propertyName)) {
                    try {
                        WebViewBridge.setEnabled(propertyValue.toBool());
                    } catch (VariantException e) {
                        e.printStackTrace();
                    }
                }
                if ("{D5E26CC4-D44E-4840-8E98-2A89D9AA12C6}".equals(propertyName)) {
                    try {
                        TraceLog.setDebugEnabled(propertyValue.toBool());
                    } catch (VariantException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The reply is sent once, after every pair has been read.
            TestHub.getActivityMonitor().sendText("<CUSTOM_OK>", connectionId);
        }
        if (messageCode == CODE_UI)
        {
            WebOptionsParser.parse(data, dataOffset);
            TestHub.getActivityMonitor().sendText("<CUSTOM_OK>", connectionId);
        }
    }
}
