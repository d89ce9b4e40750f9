/*
 * Connects the app to the agent service through Android Messenger binding and implements
 * AgentChannel on top of that link. onActivityResumed records the foreground activity and binds
 * the service, or re-sends MSG_BIND once bound; ServiceMessenger then completes the handshake and
 * carries outgoing text and bytes, while ReplyHandler, wrapped in messenger, passes replies to
 * listener. The lock object is shared by all three classes, and connected, activity and the send
 * paths change only while it is held.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Messenger;

import java.nio.charset.Charset;

public class AgentServiceConnector implements AgentChannel {

	public static final int MSG_BIND = 14;

	public static final int MSG_SEND_TEXT = 18;

	public static final int MSG_SEND_COMMAND = 16;

	public static final int MSG_DATA_REPLY = 38;
	
	private static final String KEY_DATA = "data";
	
	/**
	 * UTF-16LE with no byte order mark, shared by the separator, the reply handler and the inbound
	 * tag comparisons.
	 */
	public static final Charset utf16Charset = Charset.availableCharsets().get("UTF-16LE");

	private static final String INCORRECT_VERSION_TAG = "<INCORRECT_VERSION>";

	private static final String KEY_MESSAGE_ID = "message_id";

	private static final String KEY_VERSION_ID = "version_id";
	
	private static final String KEY_MULTIPART = "multipart";
	
	private static final String KEY_CHCOUNT = "chcount";
	
	private static final String KEY_CHINDEX = "chindex";
	
	/**
	 * Number of send attempts per chunk in ServiceMessenger before that chunk is logged as failed.
	 */
	static final int MAX_ATTEMPTS = 10;
	
	/**
	 * 512,000 bytes; any payload larger than this is split into numbered chunks.
	 */
	static final int CHUNK_SIZE = 500*1024;

	InboundListener listener;

	Activity activity = null;

	private Application application = null;

	private static final String SEPARATOR = ":";

	/**
	 * Two bytes in UTF-16LE; ReplyHandler matches only the first byte and then skips both.
	 */
	static final byte separatorBytes[] = SEPARATOR.getBytes(utf16Charset);

	public static final String SERVICE_CLASS = "com.welvitro.androidagent.service.ControllerService";

	public static final String PACKAGE_NAME = "com.welvitro.androidagent";

	ServiceMessenger connection = new ServiceMessenger(this);

	/**
	 * Set as replyTo on outgoing messages so the service's answers reach ReplyHandler.
	 */
	final Messenger messenger = new Messenger(new ReplyHandler(this));

	/**
	 * True after a successful bindService, reset to false by ServiceMessenger when the service
	 * disconnects, which lets the next resume bind again.
	 */
	Boolean connected = false;

	/** Guards connected and activity; connected itself is reassigned, so it can't be the lock. */
	final Object lock = new Object();

	public AgentServiceConnector(InboundListener listener, Application application) 
	{
		this.listener = listener;
		this.application = application;
	}

	public ServiceMessenger getConnection() {
		return connection;
	}

	final String getPackageName() {
		return application.getApplicationInfo().packageName;
	}

	public boolean isConnected() {
		return connected;
	}

	private Intent createServiceIntent() {
		Intent serviceIntent = new Intent(SERVICE_CLASS);
		// Above API 19 setPackage makes the intent explicit, which bindService requires from API
		// 21 on.
		if (Build.VERSION.SDK_INT > 19) {
			serviceIntent.setPackage(PACKAGE_NAME);
		}
		return serviceIntent;
	}
	
	/**
	 * The first call binds and stores the platform's result as connected; later calls only
	 * re-announce the app with MSG_BIND and report true.
	 */
	public boolean bindService() {
		synchronized (lock) {
			if (!connected) {
				connected = application.bindService(createServiceIntent(), connection,
						Context.BIND_AUTO_CREATE);
				return connected;
			} else {
				// sendCommand sends nothing until onServiceConnected has set the service messenger
				// and an activity is recorded.
				connection.sendCommand(MSG_BIND);
			}
			return true;
		}
	}

	/**
	 * Recording the activity comes before bindService because sendCommand uses its hash code as
	 * the message what and skips sending without it.
	 */
	public void onActivityResumed(Activity activity)
	{
		synchronized (lock) {
			TraceLog.debug("ServiceConnectionManager", "ActivityResumed (%s).", activity.toString());
			this.activity = activity;
			bindService();
		}
	}

	public void onActivityPaused(Activity activity) 
	{
		synchronized (lock) {
			TraceLog.debug("ServiceConnectionManager", "ActivityPaused (%s).", activity.toString());
			// Clearing the activity stops MSG_BIND announcements but does not unbind or block text
			// and byte sends.
			this.activity = null;
		}
	}

	@Override
	public void setListener(InboundListener listener) {
		synchronized (lock) {
			this.listener = listener;
		}
	}

	@Override
	public void sendText(String text, int seqNum) {
		connection.sendText(text, seqNum);
	}

	@Override
	public String getVersion() {
		// Sent back by ReplyHandler when the incoming version list does not contain 7.
		return INCORRECT_VERSION_TAG + "7";
	}

	@Override
	public void unbind() {
		
	}

	@Override
	public void sendBytes(byte [] data, int seqNum) {
		connection.sendBytes(data, seqNum);
	}
}
