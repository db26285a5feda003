/*
 * Follows the publishers of the lecture's video room: it joins the room as a publisher that never
 * publishes, which is how Janus tells a participant of the room's feeds. Each feed's display JSON
 * (userId, chatId, streamType, resolution, as VideoStreamer sends it) names a RemotePublisher
 * (userId---streamType) and a Resolution of it, whose subscriber shows the video; an unpublished
 * or leaving feed removes its resolution. The user's own feeds are skipped.
 */
package app.lecture;

import android.util.Log;

import com.privitia.lecturecapturelib.activities.VCNativeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.VideoTrack;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * start attaches the videoroom plugin, and once the handle exists sends the join request through
 * it. Every later plugin event of that handle goes to onRoomEvent, which adds resolutions for
 * listed feeds and removes the resolution whose feed left. The activity, session, pin, roomId and
 * publishers fields are package-visible, and each RemotePublisher is given this session.
 * onRoomEvent and stop are synchronized on this object, so a room event cannot run while stop
 * clears the publishers.
 */
public class RemoteSession {
    final HashMap<String, RemotePublisher> publishers = new HashMap<>();
    final VCNativeActivity activity;
    final JanusClient session;
    final String pin;
    final Integer roomId;
    private final int userId;
    private JanusPluginHandle handle;

    public RemoteSession(VCNativeActivity activity, JanusClient session, String pin, Integer roomId, int userId) {
        this.activity = activity;
        this.session = session;
        this.pin = pin;
        this.roomId = roomId;
        this.userId = userId;
    }

    public void start() {
        session.attachPlugin("janus.plugin.videoroom", new JanusCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The handle was registered by JanusClient before this callback ran, so getHandle
                // finds it by the attach reply's id.
                handle = session.getHandle(response.optLong("id"));
                try {
                    JSONObject join = new JSONObject().put("request", "join").put("room", roomId).put("pin", pin)
                            .put("ptype", "publisher").put("display", new JSONObject().put("userId", userId).put("streamType", "none").toString());
                    handle.sendMessage(activity, join, null, false, this);
                } catch (Exception e) {
                    onError(e.toString());
                }
            }

            @Override
            public void onError(String error) {
                Log.v("REMOTE_SESSION", "@join:error " + error);
            }
        }, new PublisherListener() {
            @Override
            public void onEvent(JanusPluginHandle h, JSONObject data) {
                // The plugin's payload sits under data, where the publishers, unpublished and
                // leaving keys are.
                onRoomEvent(data.optJSONObject("data"));
            }

            @Override
            public void onRemoteSdp(JanusPluginHandle h, String sdp, Boolean isOffer) {
            }

            @Override
            public void onTrack(VideoTrack videoTrack, int index) {
            }

            @Override
            public void onIceConnected(JanusPluginHandle h) {
            }

            @Override
            public void onIceDisconnected(JanusPluginHandle h) {
            }

            @Override
            public void onIceConnectionFailed(JanusPluginHandle h) {
            }

            @Override
            public void onPublishLocalSdp(JanusPluginHandle h, String sdp, Boolean isOffer, Boolean iceRestart) {
            }
        });
    }

    synchronized void onRoomEvent(JSONObject data) {
        JSONArray feeds = data.optJSONArray("publishers");
        // Events without a publishers list skip the loop and go on to the removal check.
        for (int i = 0; feeds != null && i < feeds.length(); i++) {
            JSONObject feed = feeds.optJSONObject(i);
            JSONObject display;
            try {
                // A feed whose display is not JSON cannot be matched to a user and is ignored.
                display = new JSONObject(feed.optString("display"));
            } catch (Exception e) {
                continue;
            }
            String user = display.optString("userId");
            // Compared as strings, since the display's userId is read with optString.
            if (user.equals(String.valueOf(userId))) {
                continue;
            }
            // For example, userId 42 with streamType camera gives the key "42---camera".
            String key = user + "---" + display.optString("streamType");
            RemotePublisher publisher = publishers.get(key);
            if (publisher == null) {
                // The chat id falls back to the user id when the display has none.
                publisher = new RemotePublisher(i, user, display.optString("streamType"), display.optString("chatId", user), true, this);
            }
            // The Janus feed id becomes the resolution's source id, which the removal loop below
            // matches against.
            publisher.addResolution(new Resolution(display.optString("resolution"), feed.optLong("id")));
        }
        // Unpublished takes precedence over leaving; with neither key, optLong gives 0.
        long gone = data.has("unpublished") ? data.optLong("unpublished") : data.optLong("leaving");
        // Loops over copies, so removeResolution can change the maps without breaking the
        // iteration.
        for (RemotePublisher publisher : new ArrayList<>(publishers.values())) {
            for (Resolution resolution : new ArrayList<>(publisher.resolutions.values())) {
                if (resolution.sourceId == gone) {
                    publisher.removeResolution(resolution.id);
                }
            }
        }
    }

    /** Stops every remote stream and leaves the room. */
    public synchronized void stop() {
        for (RemotePublisher publisher : publishers.values()) {
            if (publisher.stream != null) {
                publisher.stream.stop();
            }
        }
        publishers.clear();
        if (handle != null) {
            // Sends detach through the session, which also drops the handle from the session's
            // map.
            handle.detach(false);
        }
    }
}
