/*
 * Subscribes to one remote feed of a Janus video room. The constructor queues initPublisher on a
 * shared single-thread executor; initPublisher attaches the videoroom plugin, stores its handle,
 * then joins the room as a subscriber of feedId. The listener answers the remote SDP, sends the
 * local SDP with a start request, and adds the arriving video track to the activity. Attach errors
 * retry after a pause, and ICE failures restart or re-attach the plugin. stop sets a flag that
 * blocks further attaches, cancels the poll timer, detaches the plugin and removes the view.
 */
package app.lecture;

import android.util.Log;

import com.privitia.lecturecapturelib.activities.VCNativeActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.webrtc.VideoTrack;

public class RemoteVideoSubscriber {
    private JanusClient session;
    private VCNativeActivity activity;
    private volatile JanusPluginHandle plugin;
    private String pin;
    private Integer roomId;
    private Boolean audioEnabled;
    private volatile Boolean stopped = false;
    private String sessionKey;
    private String displayName;
    private String streamName;
    long feedId;
    private RemoteItem remoteView;
    private NetworkQualityListener listener;
    private long trackId;
    private Timer pollTimer;

    boolean streamActive = false;
    private double level = 0;

    // executor for running all plugin interactions
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Integer retryCount = 0;

    public RemoteVideoSubscriber(VCNativeActivity activity, JanusClient session, String pin, String sessionKey, String streamName, Integer roomId, Boolean audioEnabled, String displayName, long feedId, NetworkQualityListener listener) {
        this.session = session;
        this.activity = activity;
        this.pin = pin;
        this.roomId = roomId;
        this.audioEnabled = audioEnabled;
        this.sessionKey = sessionKey;
        this.displayName = displayName;
        this.streamName = streamName;
        this.feedId = feedId;
        this.listener = listener;
        // The random part makes trackId differ between subscribers that share the same session key
        // and stream name; the value is handed to addRemoteVideo together with the track.
        this.trackId = (this.sessionKey + this.streamName + Math.random()).hashCode();

        executor.execute(this::initPublisher);

        // The timer runs on its own thread after a 3-second delay and then every 3 seconds. It
        // calls the listener with true whenever level is below 1, until stop cancels it.
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                level = level * Math.exp(0);
                if (level < 1) {
                    listener.onNetworkQualityChange(true);
                }
            }
        }, 3000, 3000);

    }

    /**
     * The outer callback reports attach errors and, after a successful attach, the result of the
     * join. publisherListener receives the plugin's SDP, event, track and ICE callbacks.
     */
    private void attachVideoRoomPlugin(JanusCallback callback, PublisherListener publisherListener) {
        this.session.attachPlugin("janus.plugin.videoroom", new JanusCallback() {
            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            private void joinRoom(JanusCallback done) {
                RemoteVideoSubscriber.this.plugin.prepare();
                RemoteVideoSubscriber.this.joinAsSubscriber(new JanusCallback() {
                    @Override
                    public void onError(String error) {
                        Log.v("REMOTE_VIDEO_SUBSCRIBER", "@joinVideoRoom:onError error =" + error.toString());
                        done.onError(error);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.v("REMOTE_VIDEO_SUBSCRIBER", "@joinVideoRoom:success response=" + response.toString());
                        done.onSuccess(response);
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    Log.v("REMOTE_VIDEO_SUBSCRIBER", "@attachFetchVideoPlugin:success,response= " + response);
                    // The handle must be stored before joining, because joinAsSubscriber sends its
                    // message through this.plugin. A response without an id throws and is reported
                    // through callback.onError.
                    RemoteVideoSubscriber.this.plugin = RemoteVideoSubscriber.this.session.getHandle(response.getLong("id"));
                    // A stop that ran while the attach was in flight found no handle to detach.
                    if (RemoteVideoSubscriber.this.stopped) {
                        RemoteVideoSubscriber.this.plugin.detach(false);
                        RemoteVideoSubscriber.this.plugin = null;
                        return;
                    }

                    // now once plugin is attached ..we will join room
                    executor.execute(() -> {
                        joinRoom(callback);
                    });

                } catch (Exception e) {
                    callback.onError(e.toString());
                }

            }
        }, publisherListener);
    }

    private void joinAsSubscriber(JanusCallback callback) {
        JSONObject request = new JSONObject();
        try {
            Log.d("REMOTE_VIDEO_SUBSCRIBER", "inside join Video");
            // request to join the room as a subscriber of the feed
            request.put("request", "join");
            request.put("room", roomId);
            request.put("ptype", "subscriber");
            request.put("pin", pin);
            request.put("feed", feedId);

            plugin.sendMessage(activity, request, null, false, callback);
        } catch (Exception e) {
            callback.onError("attachPlugin failed: " + e.toString());
        }
    }

    private void removeRemoteView() {
        activity.removeRemoteVideo(this.remoteView);
    }

    private void startStream(String sdp, JanusCallback callback) {
        try {
            JSONObject request = new JSONObject();
            // The start request carries the local SDP as its jsep argument. Success is reported
            // with a null response, so callers must not read it.
            request.put("request", "start");
            request.put("room", roomId);

            plugin.sendMessage(this.activity, request, sdp, false, new JanusCallback() {
                @Override
                public void onError(String error) {
                    callback.onError(error);
                }

                @Override
                public void onSuccess(JSONObject response) {
                    callback.onSuccess(null);
                }
            });
        } catch (Exception e) {
            callback.onError(e.toString());
        }
    }

    public void initPublisher() {

        // This check runs on every call, including retries and ICE re-attaches, so once stop has
        // run no new attach begins.
        if (this.stopped) {
            return;
        }

        /*
         * Attach the video room plugin to subscribe to the remote feed
         */
        this.attachVideoRoomPlugin(new JanusCallback() {
            @Override
            public void onError(String error) {
                Log.v("REMOTE_VIDEO_SUBSCRIBER", "@initPublisher:error , error=" + error);
                // retryCount is never reset, so errors 1 to 4 each schedule a retry and the fifth
                // and later ones do nothing more. That gives at most five attach attempts over the
                // object's lifetime.
                retryCount++;
                if (retryCount < 5) {
                    executor.execute(() -> {
                        retry();
                    });

                }
            }

            private void retry() {
                try {
                    // The 2-second pause runs on the shared executor thread; an interrupt only
                    // ends the wait early.
                    Thread.sleep(2000l);
                } catch (Exception e) {
                }
                // A handle whose join failed is detached before the next attach replaces it.
                if (plugin != null) {
                    plugin.detach(false);
                    plugin = null;
                }
                initPublisher();
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.v("REMOTE_VIDEO_SUBSCRIBER", "@initPublisher Success");
            }
        }, new PublisherListener() {
            @Override
            public void onRemoteSdp(JanusPluginHandle plugin, String sdp, Boolean isOffer) {
                Log.v("REMOTE_VIDEO_SUBSCRIBER", "@onRemoteSDP sdp=" + sdp);
                plugin.createAnswer(new PublishOptions(false, false, false, true), new JanusCallback() {
                    @Override
                    public void onError(String error) {
                        Log.v("REMOTE_VIDEO_SUBSCRIBER", "@createAnswer:onError");
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.v("REMOTE_VIDEO_SUBSCRIBER", "@createAnswer:onSuccess");
                    }

                });
            }

            @Override
            public void onEvent(JanusPluginHandle plugin, JSONObject data) {
                Log.v("REMOTE_VIDEO_SUBSCRIBER", "Got event on plugin: " + data);
                try {
                    // Only events whose text mentions streams are parsed, and only the first
                    // entry's active flag is kept. If the path is missing, the exception is logged
                    // and streamActive keeps its old value.
                    if (data.toString().contains("streams")) {
                        streamActive = data.getJSONObject("data")
                                .getJSONArray("streams")
                                .getJSONObject(0)
                                .getBoolean("active");
                        Log.d("REMOTE_VIDEO_SUBSCRIBER", "" + streamActive);
                    }
                } catch (Exception e) {
                    Log.v("REMOTE_VIDEO_SUBSCRIBER", "@OnEvent Exception: "+e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onTrack(VideoTrack videoTrack, int index) {
                Log.d("REMOTE_VIDEO_SUBSCRIBER", "onRemoteVideoTrack");
                // remoteView is kept so that stop can remove it. The index argument is not
                // used here; trackId identifies the view.
                RemoteVideoSubscriber.this.remoteView = RemoteVideoSubscriber.this.activity.addRemoteVideo(videoTrack, false,
                        RemoteVideoSubscriber.this.audioEnabled, RemoteVideoSubscriber.this.displayName,
                        RemoteVideoSubscriber.this.streamName, trackId);
            }

            @Override
            public void onPublishLocalSdp(JanusPluginHandle plugin, String sdp, Boolean isOffer, Boolean iceRestart) {
                Log.v("REMOTE_VIDEO_SUBSCRIBER", "@publishLocalSDP,local SDP=" + sdp);
                RemoteVideoSubscriber.this.startStream(sdp, new JanusCallback() {
                    @Override
                    public void onError(String error) {
                        Log.v("REMOTE_VIDEO_SUBSCRIBER", "@startStream:error: " + error);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.v("REMOTE_VIDEO_SUBSCRIBER", "@startStream:success");
                    }
                });
            }

            @Override
            public void onIceConnected(JanusPluginHandle plugin) {
            }

            @Override
            public void onIceDisconnected(JanusPluginHandle plugin) {
            }

            @Override
            public void onIceConnectionFailed(JanusPluginHandle plugin) {
                // The restart is queued on the shared executor so it runs in order with the other
                // plugin work.
                executor.execute(() -> restart());
            }

            private void restart() {
                // plugin here is the subscriber's field. A missing or detached handle is cleared
                // and leads to a fresh attach through initPublisher, while a live handle is
                // restarted in place.
                if (plugin == null || plugin.detached) {
                    plugin = null;
                    RemoteVideoSubscriber.this.initPublisher();
                } else {
                    plugin.restartIce();
                }
            }
        });
    }

    public void stop() {
        this.stopped = true;

        // The timer is cancelled first so no further quality callbacks fire. The plugin is then
        // detached and cleared, and the view removal is posted to the UI thread because it changes
        // the activity's views.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }

        if (this.plugin != null) {
            this.plugin.detach(false);
            this.plugin = null;
        }
        activity.runOnUiThread(() -> {
            removeRemoteView();
        });

    }
}
