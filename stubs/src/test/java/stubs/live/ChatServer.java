/*
 * Stand-in for the live lecture's chat socket server, on 127.0.0.1. It holds the lecture's chat
 * frames (messages, joins, poll questions and responses) and sends them to each client that
 * connects; a frame a client sends is kept and passed on to every client, except a message from a
 * blocked user. "block-user" blocks blockedUserId; "delete-chat" drops the message with its uuid.
 * Every frame received is kept in `received` (newest last).
 */
package stubs.live;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChatServer extends WebSocketServer {
    private final List<JSONObject> held = new CopyOnWriteArrayList<>();
    private final Set<Integer> blocked = ConcurrentHashMap.newKeySet();
    private final CountDownLatch started = new CountDownLatch(1);
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();

    ChatServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    public static ChatServer start(int port) throws InterruptedException {
        ChatServer server = new ChatServer(port);
        server.start();
        server.started.await(10, TimeUnit.SECONDS);
        return server;
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/chat";
    }

    /** Adds a frame to the lecture's history (and sends it to the clients connected). */
    public void hold(JSONObject frame) {
        held.add(frame);
        broadcast(frame.toString());
    }

    public List<JSONObject> held() {
        return held;
    }

    public boolean isBlocked(int userId) {
        return blocked.contains(userId);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        for (JSONObject frame : held) {
            conn.send(frame.toString());
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JSONObject frame;
        try {
            frame = new JSONObject(text);
        } catch (Exception e) {
            return;
        }
        received.add(frame);
        String kind = frame.optString("s");
        if (kind.equals("block-user")) {
            blocked.add(frame.optInt("blockedUserId"));
        } else if (kind.equals("delete-chat")) {
            held.removeIf(message -> message.optString("uuid").equals(frame.optString("uuid")) && message.optString("s").equals("message"));
        } else if (kind.equals("message") && blocked.contains(frame.optInt("userId"))) {
            return;
        } else {
            held.add(frame);
        }
        broadcast(text);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
