// Stand-in for the controller app's service (package com.welvitro.androidagent), the other end of the agent's
// AgentServiceConnector: it keeps the agent's Messenger from MSG_BIND, sends commands framed as ReplyHandler and
// InboundDataParser read them, and collects the agent's answers by message id, joining multipart chunks.
package com.welvitro.androidagent.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ControllerService extends Service {
    public static final String ACTION = "com.welvitro.androidagent.service.ControllerService";
    static final int MSG_BIND = 14;
    static final int MSG_SEND_TEXT = 18;
    static final int MSG_DATA_REPLY = 38;

    private Messenger agent;
    private int nextId = 1;
    private final Map<Integer, TreeMap<Integer, byte[]>> chunks = new HashMap<>();
    private final Map<Integer, byte[]> answers = new HashMap<>();

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == MSG_BIND) {
                agent = msg.replyTo;
            } else if (msg.arg1 == MSG_SEND_TEXT) {
                collect(msg.getData());
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    public boolean isBound() {
        return agent != null;
    }

    /** Sends an XML command; returns its message id. */
    public int sendCommand(String xml) {
        return send("7", utf16("<OBJECT_ACTION>" + xml));
    }

    /** Sends a custom message: the tag, the big-endian code, then the payload; returns its message id. */
    public int sendCustom(int code, byte[] payload) {
        byte[] tag = utf16("<CUSTOM>");
        return send("7", ByteBuffer.allocate(tag.length + 4 + payload.length).put(tag).putInt(code).put(payload).array());
    }

    /** Sends the version list, the colon and the body as one data reply; returns its message id. */
    public int send(String versions, byte[] body) {
        byte[] head = utf16(versions + ":");
        Bundle data = new Bundle();
        data.putByteArray("data", ByteBuffer.allocate(head.length + body.length).put(head).put(body).array());
        int id = nextId++;
        data.putInt("message_id", id);
        Message msg = Message.obtain(null, 0, MSG_DATA_REPLY, 0);
        msg.setData(data);
        msg.replyTo = messenger;
        try {
            agent.send(msg);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return id;
    }

    /** The whole answer under this message id, or null while none (or not all of its parts) came. */
    public byte[] answer(int id) {
        return answers.get(id);
    }

    /** Forgets an answer, so that a later one under the same id can be told apart. */
    public void clear(int id) {
        answers.remove(id);
    }

    private void collect(Bundle data) {
        int id = data.getInt("message_id");
        byte[] part = data.getByteArray("data");
        if (!data.getBoolean("multipart")) {
            answers.put(id, part);
            return;
        }
        TreeMap<Integer, byte[]> parts = chunks.computeIfAbsent(id, k -> new TreeMap<>());
        parts.put(data.getInt("chindex"), part);
        if (parts.size() == data.getInt("chcount")) {
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            for (byte[] p : parts.values()) {
                whole.write(p, 0, p.length);
            }
            chunks.remove(id);
            answers.put(id, whole.toByteArray());
        }
    }

    static byte[] utf16(String s) {
        return s.getBytes(StandardCharsets.UTF_16LE);
    }
}
