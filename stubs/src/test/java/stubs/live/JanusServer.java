/*
 * Stand-in for the Janus WebRTC gateway's websocket API (a media server: not rebuilt), on
 * 127.0.0.1. It holds rooms (id and pin) of the videoroom and audiobridge plugins, the sessions and
 * handles attached to them, and the feeds published in each room. Plugin requests: videoroom join
 * (publisher: answers with the room's feeds; subscriber: offers the feed's video), configure (takes
 * the publisher's offer, answers it and tells the room's other participants of the new feed),
 * start; audiobridge join and configure (answering the offer). SDP is the media stand-in's plain
 * text: an answer turns each offered direction round; a subscriber's offer sends the publisher's
 * tracks. A detached publisher is announced as unpublished. Every plugin request is kept in
 * `requests` (newest last).
 */
package stubs.live;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class JanusServer extends WebSocketServer {
    /** An attached plugin: its room, role, display and (for a publisher) the SDP it published. */
    static class Handle {
        final long id, session;
        final String plugin;
        final WebSocket socket;
        Integer room;
        String display, sdp;
        boolean publisher;

        Handle(long id, long session, String plugin, WebSocket socket) {
            this.id = id;
            this.session = session;
            this.plugin = plugin;
            this.socket = socket;
        }
    }

    private final Map<Integer, String> rooms = new ConcurrentHashMap<>();
    private final Map<Long, Handle> handles = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final CountDownLatch started = new CountDownLatch(1);
    /** The plugin requests received, each with "plugin" and "body". */
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();

    JanusServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    public static JanusServer start(int port) throws InterruptedException {
        JanusServer server = new JanusServer(port);
        server.start();
        server.started.await(10, TimeUnit.SECONDS);
        return server;
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/janus";
    }

    /** Opens a room of both plugins. */
    public void room(int id, String pin) {
        rooms.put(id, pin);
    }

    /** Adds a feed published in a room by another participant (its video only). */
    public long feed(int room, String display) {
        Handle handle = new Handle(ids.incrementAndGet(), 0, "janus.plugin.videoroom", null);
        handle.room = room;
        handle.display = display;
        handle.publisher = true;
        handle.sdp = "v=0\r\nm=video\r\na=sendonly\r\na=msid:feed" + handle.id + "\r\n";
        handles.put(handle.id, handle);
        return handle.id;
    }

    /** The feeds published in a room: each feed id with its display. */
    public Map<Long, String> feeds(int room) {
        Map<Long, String> feeds = new ConcurrentHashMap<>();
        for (Handle h : handles.values()) {
            if (h.sdp != null && h.publisher && Integer.valueOf(room).equals(h.room)) {
                feeds.put(h.id, h.display);
            }
        }
        return feeds;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        for (Handle h : handles.values()) {
            if (h.socket == conn) {
                detach(h);
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        try {
            JSONObject request = new JSONObject(text);
            String kind = request.getString("janus"), transaction = request.optString("transaction");
            long session = request.optLong("session_id");
            JSONObject reply = new JSONObject().put("transaction", transaction).put("session_id", session);
            switch (kind) {
                case "create":
                    // Each create returns a fresh session id that is never recorded, and no
                    // request's session_id is ever checked in this stub, unlike Janus, which
                    // answers a request for a session it does not know with error 458.
                    conn.send(reply.put("janus", "success").put("data", new JSONObject().put("id", ids.incrementAndGet())).toString());
                    break;
                case "attach":
                    long id = ids.incrementAndGet();
                    handles.put(id, new Handle(id, session, request.getString("plugin"), conn));
                    conn.send(reply.put("janus", "success").put("data", new JSONObject().put("id", id)).toString());
                    break;
                case "message":
                    Handle handle = handles.get(request.optLong("handle_id"));
                    if (handle == null) {
                        conn.send(reply.put("janus", "error").put("error", new JSONObject().put("code", 459).put("reason", "No such handle")).toString());
                        break;
                    }
                    requests.add(new JSONObject().put("plugin", handle.plugin).put("body", request.getJSONObject("body")));
                    conn.send(new JSONObject(reply.toString()).put("janus", "ack").toString());
                    message(handle, request.getJSONObject("body"), request.optJSONObject("jsep"), reply);
                    break;
                case "detach":
                    Handle gone = handles.get(request.optLong("handle_id"));
                    if (gone != null) {
                        detach(gone);
                    }
                    conn.send(reply.put("janus", "success").toString());
                    break;
                // A destroy here only acks and leaves the session's handles attached, unlike
                // Janus, which replies success and tears down the session together with its
                // handles.
                case "destroy":
                case "keepalive":
                    conn.send(reply.put("janus", "ack").toString());
                    break;
                default:
                    conn.send(reply.put("janus", "error").put("error", new JSONObject().put("code", 453).put("reason", "Unknown request")).toString());
            }
        } catch (Exception e) {
            conn.send("{\"janus\":\"error\",\"error\":{\"code\":454,\"reason\":\"" + e.getMessage() + "\"}}");
        }
    }

    private void message(Handle handle, JSONObject body, JSONObject jsep, JSONObject reply) throws Exception {
        boolean videoroom = handle.plugin.equals("janus.plugin.videoroom");
        String name = videoroom ? "videoroom" : "audiobridge", request = body.optString("request");
        JSONObject data = new JSONObject();
        JSONObject answer = null;
        Integer room = body.has("room") ? body.getInt("room") : handle.room;
        if (room == null || !rooms.containsKey(room)) {
            data.put(name, "event").put("error_code", 426).put("error", "No such room");
        } else if (request.equals("join") && !rooms.get(room).equals(body.optString("pin"))) {
            data.put(name, "event").put("error_code", 433).put("error", "Unauthorized (wrong pin)");
        } else if (request.equals("join") && body.optString("ptype").equals("subscriber")) {
            Handle feed = handles.get(body.optLong("feed"));
            if (feed == null || feed.sdp == null || !room.equals(feed.room)) {
                data.put(name, "event").put("error_code", 428).put("error", "No such feed");
            } else {
                handle.room = room;
                data.put(name, "attached").put("room", room).put("id", feed.id)
                        .put("streams", new JSONArray().put(new JSONObject().put("type", "video").put("active", true).put("feed_id", feed.id)));
                jsep = new JSONObject().put("type", "offer").put("sdp", feed.sdp.replace("a=sendrecv", "a=sendonly"));
            }
        } else if (request.equals("join")) {
            handle.room = room;
            handle.display = body.optString("display");
            handle.publisher = videoroom;
            // An audiobridge join here always lists no participants, unlike the Janus audiobridge
            // plugin, whose joined event lists the others already in the room.
            data.put(name, "joined").put("room", room).put("id", handle.id).put(videoroom ? "publishers" : "participants", videoroom ? feedList(room, handle) : new JSONArray());
            answer = answer(jsep);
        } else if (request.equals("configure")) {
            data.put(name, "event").put("room", room).put(videoroom ? "configured" : "result", "ok");
            answer = answer(jsep);
            if (videoroom && jsep != null && handle.publisher) {
                boolean announce = handle.sdp == null;
                handle.sdp = jsep.getString("sdp");
                if (announce) {
                    announce(handle, new JSONObject().put("videoroom", "event").put("room", room)
                            .put("publishers", new JSONArray().put(new JSONObject().put("id", handle.id).put("display", handle.display))));
                }
            }
        } else if (request.equals("start")) {
            data.put(name, "event").put("room", room).put("started", "ok");
        } else {
            data.put(name, "event").put("error_code", 423).put("error", "Unknown request '" + request + "'");
        }
        JSONObject event = new JSONObject(reply.toString()).put("janus", "event").put("sender", handle.id)
                .put("plugindata", new JSONObject().put("plugin", handle.plugin).put("data", data));
        if (answer != null) {
            event.put("jsep", answer);
        } else if (jsep != null && "offer".equals(jsep.optString("type")) && data.has("streams")) {
            event.put("jsep", jsep);
        }
        handle.socket.send(event.toString());
    }

    private JSONArray feedList(int room, Handle except) throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, String> feed : feeds(room).entrySet()) {
            if (feed.getKey() != except.id) {
                list.put(new JSONObject().put("id", feed.getKey()).put("display", feed.getValue()));
            }
        }
        return list;
    }

    /** Tells the room's other videoroom participants. */
    private void announce(Handle from, JSONObject data) throws Exception {
        for (Handle h : handles.values()) {
            if (h != from && h.publisher && from.room.equals(h.room) && h.socket != null && h.socket.isOpen()) {
                h.socket.send(new JSONObject().put("janus", "event").put("session_id", h.session).put("sender", h.id)
                        .put("plugindata", new JSONObject().put("plugin", h.plugin).put("data", data)).toString());
            }
        }
    }

    private void detach(Handle handle) {
        handles.remove(handle.id);
        if (handle.sdp != null && handle.publisher) {
            try {
                announce(handle, new JSONObject().put("videoroom", "event").put("room", handle.room).put("unpublished", handle.id));
            } catch (Exception ignored) {
            }
        }
    }

    /** The answer to an offered SDP: each section's direction turned round. */
    private static JSONObject answer(JSONObject offer) throws Exception {
        if (offer == null || !"offer".equals(offer.optString("type"))) {
            return null;
        }
        StringBuilder sdp = new StringBuilder("v=0\r\na=ice-ufrag:janus\r\n");
        for (String line : offer.getString("sdp").split("\r\n")) {
            if (line.startsWith("m=")) {
                sdp.append(line).append("\r\n");
            } else if (line.equals("a=sendonly")) {
                sdp.append("a=recvonly\r\n");
            } else if (line.equals("a=recvonly")) {
                sdp.append("a=sendonly\r\na=msid:janus-mix\r\n");
            } else if (line.equals("a=sendrecv")) {
                sdp.append("a=sendrecv\r\na=msid:janus-mix\r\n");
            }
        }
        return new JSONObject().put("type", "answer").put("sdp", sdp.toString());
    }
}
