/*
 * One session with a Janus WebRTC gateway over its websocket API ("janus-protocol"). connect
 * creates the session and keeps it alive; attachPlugin attaches a plugin and registers the handle
 * that getHandle returns by id. Each request carries a transaction: the gateway's success, error
 * or event reply with that transaction goes to the request's callback, and every plugin event goes
 * to its handle's listener (with its jsep, if any).
 */
package app.lecture;

import android.util.Log;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;

import org.json.JSONObject;
import org.webrtc.PeerConnectionFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Requests and replies are matched through the transactions map. send stamps each request with a
 * counter-based transaction (and the session id once known) and registers its callback. receive,
 * called from the socket's listener, finds that callback by the reply's transaction and routes
 * plugin events by their sender id to the handles map. connect must have opened the socket before
 * attachPlugin or any handle request, since send throws until then. destroy sets closed, which
 * also ends the keepalive loop.
 */
public class JanusClient {
    /**
     * Public so that each JanusPluginHandle can create its peer connection and media tracks from
     * it.
     */
    public final PeerConnectionFactory peerConnectionFactory;
    private final String url;
    /**
     * Keyed by the transaction string send generates; an entry is removed on the first non-ack
     * reply carrying its transaction.
     */
    private final Map<String, JanusCallback> transactions = new ConcurrentHashMap<>();
    /**
     * Keyed by the handle id from an attach reply; entries leave through detached.
     */
    private final Map<Long, JanusPluginHandle> handles = new ConcurrentHashMap<>();
    private final AtomicLong nextTransaction = new AtomicLong();
    private WebSocket socket;
    /**
     * Stays 0 until the create reply arrives; send treats 0 as no session yet.
     */
    private long sessionId;
    /**
     * Volatile because the keepalive thread reads it while destroy sets it on another thread.
     */
    private volatile boolean closed;

    public JanusClient(String url, PeerConnectionFactory peerConnectionFactory) {
        this.url = url;
        this.peerConnectionFactory = peerConnectionFactory;
    }

    /** Opens the websocket (on a background thread) and creates the session. */
    public void connect(JanusCallback callback) {
        // Runs on a new thread because the websocket connect call blocks until the handshake ends.
        new Thread(() -> {
            try {
                // The listener is added before connect, so no reply can arrive before receive is
                // in place.
                socket = new WebSocketFactory().createSocket(url).addProtocol("janus-protocol")
                        .addListener(new WebSocketAdapter() {
                            @Override
                            public void onTextMessage(WebSocket websocket, String text) throws Exception {
                                receive(new JSONObject(text));
                            }
                        }).connect();
                // Goes out with no session_id, since sessionId is still 0.
                send(new JSONObject().put("janus", "create"), new JanusCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Set before keepAlive starts and before the caller's callback, so every
                        // later request carries the session id.
                        sessionId = response.optLong("id");
                        keepAlive();
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(String error) {
                        callback.onError(error);
                    }
                });
            } catch (Exception e) {
                // A failed handshake or send is reported here, on the background thread.
                callback.onError(e.toString());
            }
        }).start();
    }

    public void attachPlugin(String plugin, JanusCallback callback, PublisherListener listener) {
        try {
            send(new JSONObject().put("janus", "attach").put("plugin", plugin), new JanusCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The attach reply has no plugindata, so receive passes its data object, whose
                    // id is the new handle id.
                    long id = response.optLong("id");
                    // Registered before the caller's callback runs, so that callback can already
                    // look the handle up with getHandle.
                    handles.put(id, new JanusPluginHandle(JanusClient.this, id, listener));
                    callback.onSuccess(response);
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                }
            });
        } catch (Exception e) {
            callback.onError(e.toString());
        }
    }

    public JanusPluginHandle getHandle(long id) {
        return handles.get(id);
    }

    /** Ends the session and closes the websocket. */
    public void destroy() {
        closed = true;
        if (socket != null) {
            // Written raw with the fixed transaction "end" and no registered callback, so any
            // reply to it is dropped.
            socket.sendText("{\"janus\":\"destroy\",\"session_id\":" + sessionId + ",\"transaction\":\"end\"}");
            socket.disconnect();
        }
    }

    void detached(long handleId) {
        handles.remove(handleId);
    }

    /** Sends one request of this session; the reply goes to callback (null: not awaited). */
    void send(JSONObject request, JanusCallback callback) throws Exception {
        if (socket == null || !socket.isOpen()) {
            throw new IllegalStateException("Not connected");
        }
        // The counter starts at 0: the first request gets "t1", the third "t3".
        String transaction = "t" + nextTransaction.incrementAndGet();
        request.put("transaction", transaction);
        if (sessionId != 0) {
            request.put("session_id", sessionId);
        }
        // A null callback (keepalive, detach) leaves nothing registered, so replies to it are
        // ignored.
        if (callback != null) {
            transactions.put(transaction, callback);
        }
        socket.sendText(request.toString());
    }

    private void receive(JSONObject message) {
        String kind = message.optString("janus");
        JanusCallback callback = transactions.get(message.optString("transaction"));
        JanusPluginHandle handle = handles.get(message.optLong("sender"));
        JSONObject pluginData = message.optJSONObject("plugindata");
        // An ack only confirms receipt; the callback stays registered so the later event with the
        // same transaction still reaches it.
        if (kind.equals("ack")) {
            return;
        }
        transactions.remove(message.optString("transaction"));
        if (kind.equals("error")) {
            if (callback != null) {
                callback.onError(message.optJSONObject("error").optString("reason"));
            }
        } else if (kind.equals("event") && pluginData != null && pluginData.optJSONObject("data").has("error")) {
            if (callback != null) {
                callback.onError(pluginData.optJSONObject("data").optString("error"));
            }
        } else if (callback != null) {
            // Picks plugindata if present, else data, else the whole message: a reply of
            // {"janus":"success","data":{"id":7}} gives {"id":7}.
            callback.onSuccess(pluginData != null ? pluginData : message.optJSONObject("data") != null ? message.optJSONObject("data") : message);
        }
        // Runs after the transaction callback, so an event can reach both the request's callback
        // and its handle's listener.
        if (kind.equals("event") && handle != null && pluginData != null) {
            handle.onMessage(pluginData, message.optJSONObject("jsep"));
        } else if (kind.equals("hangup") && handle != null) {
            handle.onHangup();
        }
    }

    /** Janus ends sessions that stay silent for a minute. */
    private void keepAlive() {
        new Thread(() -> {
            while (!closed && socket.isOpen()) {
                try {
                    // Sleeps first, so the first keepalive goes out 25 seconds after the session
                    // is created.
                    Thread.sleep(25000);
                    send(new JSONObject().put("janus", "keepalive"), null);
                } catch (Exception e) {
                    // Any failure, such as send throwing once the socket is closed, ends the loop.
                    Log.v("JANUS", "keepalive stopped: " + e);
                    return;
                }
            }
        }).start();
    }
}
