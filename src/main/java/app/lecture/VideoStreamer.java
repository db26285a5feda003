/*
 * Publishes the device camera as a video-only stream into a Janus VideoRoom. startCapture picks a
 * camera, builds a WebRTC video source and track, and gives the track to the activity for local
 * preview. initVideoStream then attaches the videoroom plugin and joins the room as a publisher;
 * on the "joined" event it publishes that video source, and the resulting local SDP goes out in a
 * configure request. The streaming flag is shared by every callback and gates every retry and
 * reconnect, so startCapture should run first and stop ends it all.
 */
package app.lecture;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.privitia.lecturecapturelib.activities.VCNativeActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.EglBase;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class VideoStreamer {

    /**
     * One static single-thread executor is shared by all instances, so the blocking attach retries
     * and the ICE recovery run off the callback thread, one at a time and in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private  JanusClient session;
    private Context context;
    private VCNativeActivity activity;

    private volatile JanusPluginHandle pluginHandle;
    private String pin;
    private Integer roomId;
    private Integer userId;
    private Boolean isPresenter;
    private String chatId;
    private VideoSource videoSource;
    private VideoCapturer capturer;
    private SurfaceTextureHelper textureHelper;
    public boolean preferFrontCamera;
    /**
     * Set true in the constructor and false only in stop; every retry or reconnect path checks it
     * first, so clearing it is what halts the loops.
     */
    public volatile Boolean streaming;
    /**
     * Counts failed attach, publish and configure attempts, and nothing here resets it, so every
     * kind of failure adds to the same total.
     */
    private Integer retryCount = 0;

    public VideoStreamer(
                         boolean preferFrontCamera, Activity activity, JanusClient session,
                         String pin, String chatId, Integer roomId, Integer userId, Boolean isPresenter) {
        this.session = session;
        this.context = activity;
        // The cast means the Activity passed in has to be a VCNativeActivity, otherwise
        // construction throws ClassCastException.
        this.activity = (VCNativeActivity)activity;
        this.pin = pin;
        this.roomId = roomId;
        this.userId = userId;
        this.isPresenter = isPresenter;
        this.chatId = chatId;
        this.preferFrontCamera = preferFrontCamera;
        this.streaming = true;
        // A null EGL context is only logged; the helper below is still created with it.
        EglBase.Context eglContext = EglContextHolder.getEglBaseContext();
        if (eglContext == null) {
            Log.v("VIDEO_STREAMING", "Got null eglContext");
        }
        // startCapture disposes this helper and assigns its own to this same field; stop disposes that.
        this.textureHelper = SurfaceTextureHelper.create("ScreenCaptureThread", eglContext);
        if (this.textureHelper == null) {
            Log.v("VIDEO_STREAMING", "Got null surfaceTextureHelper");
        }
    }

    /**
     * Builds a videoroom "configure" request with audio off and video on and sends it along with
     * the local SDP. The success reply is passed on as null, so callers learn only that it worked.
     * "restart" is added only when the flag is true, and any exception while building or sending
     * is turned into onError.
     */
    private void configureStream(String sdp, Boolean record, String name, Boolean restart, final JanusCallback callback) {

        try {
            JSONObject request = new JSONObject();
            request.put("request", "configure");
            request.put("record", record);
            request.put("audio", false);
            request.put("video", true);
            request.put("filename", name);
            if (restart) {
                request.put("restart", restart);
            }

            pluginHandle.sendMessage(
                this.activity,
                request,
                sdp,
                Boolean.TRUE,
                new JanusCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onError(String error) {
                        callback.onError(error);
                    }
                }
            );

        } catch (Exception e) {
            callback.onError(e.toString());
        }
    }

    /**
     * Makes two passes over the devices. If preferFrontCamera is set, the first front camera that
     * yields a capturer is returned. Otherwise the first pass just stops at that front camera and
     * the second pass returns the first back camera that works. For example, a device with only a
     * front camera and preferFrontCamera false ends with null.
     */
    private VideoCapturer selectCapturer(CameraEnumerator enumerator) {
        VideoCapturer videoCapturer = null;
        String[] deviceNames = enumerator.getDeviceNames();
        for(String deviceName : deviceNames) {
            if(enumerator.isFrontFacing(deviceName)) {
                videoCapturer = enumerator.createCapturer(deviceName, null);
                if(videoCapturer!=null && this.preferFrontCamera) {
                    return videoCapturer;
                } else if(videoCapturer!=null) {
                    break;
                }
            }
        }

        for(String deviceName : deviceNames) {
            if(!enumerator.isFrontFacing(deviceName)) {
                videoCapturer = enumerator.createCapturer(deviceName, null);
                if(videoCapturer!=null) {
                    return videoCapturer;
                }
            }
        }
        return null;
    }

    private VideoCapturer createCameraCapturer() {
        // The false argument turns off capture-to-texture for the Camera1 API enumerator.
        Camera1Enumerator enumerator = new Camera1Enumerator(false);
        return  selectCapturer(enumerator);
    }

    /**
     * Attaches the plugin and joins the room in sequence, so the callback's onSuccess fires only
     * after the join has also succeeded. The listener receives that handle's ICE, SDP and plugin
     * events.
     */
    private void attachPlugin(final JanusCallback callback, PublisherListener pluginListener) {
        session.attachPlugin(
            "janus.plugin.videoroom",
            new JanusCallback(){
                @Override
                public void onError(String error) {
                    callback.onError(error);
                }

                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        Log.v("VIDEO_STREAMING", "@attachPlugin:success,response=" + response);
                        // The handle is stored in the shared field before joining, because
                        // joinRoom, the listener and stop all read it from there.
                        pluginHandle = session.getHandle(response.getLong("id"));
                        // A stop that ran while the attach was in flight found no handle to detach.
                        if (!streaming) {
                            pluginHandle.detach(false);
                            pluginHandle = null;
                            return;
                        }
                        joinRoom(
                            new JanusCallback() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    Log.v("VIDEO_STREAMING", "@joinVideoRoom:success response=" + response.toString());
                                    callback.onSuccess(response);
                                }
                                @Override
                                public void onError(String error) {
                                    Log.v("VIDEO_STREAMING", "@joinVideoRoom:onError error =" + error.toString());
                                    callback.onError(error);
                                }
                            });
                    } catch (Exception e) {
                        callback.onError(e.toString());
                    }
                }
            },
            pluginListener
        );
    }

    /**
     * Sends a "join" request with no SDP. The display value is a JSON string carrying userId, a
     * role code, chatId, a fixed stream type and resolution, and the current time. Any exception
     * is reported as onError.
     */
    private void joinRoom(final JanusCallback callback) {
        JSONObject message = new JSONObject();
        try {
            JSONObject display = new JSONObject();
            display.put("userId", userId);
            // isPresenter is unboxed here, so a null value throws; the exception is caught below
            // and becomes onError.
            display.put("userType", (isPresenter ? "2": "6"));
            display.put("chatId", chatId);
            display.put("streamType", "camera");
            display.put("resolution", "hires-16:9");
            display.put("timestamp", System.currentTimeMillis());

            JSONObject request = new JSONObject();
            request.put("request", "join");
            request.put("room",roomId);
            request.put("pin", pin);
            request.put("ptype", "publisher");
            request.put("display", display.toString());

            message.put("message", request);
            pluginHandle.sendMessage(
                this.activity,
                request,
                null,
                Boolean.FALSE,
                callback
            );

        } catch (Exception e) {
            callback.onError("attachPlugin failed: " + e.toString());
        }
    }

    /**
     * Does nothing once release has cleared activity and context. It posts to the UI thread so
     * executor threads can call it too, and it ignores any failure to post.
     */
    private void showToast(final String text) {
        if (activity == null || this.context == null) {
            return;
        }
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Returns false when no camera yields a capturer, and starts nothing in that case. Otherwise
     * it keeps capturer and videoSource in fields for publish and stop, and asks for 720x420
     * frames at 30 fps.
     */
    public Boolean startCapture() {
        capturer = createCameraCapturer();
        if (capturer == null) {
            return false;
        }
        videoSource = session.peerConnectionFactory.createVideoSource(capturer.isScreencast());
        VideoTrack videoTrack = session.peerConnectionFactory.createVideoTrack("100", videoSource);
        if (textureHelper != null) {
            textureHelper.dispose();
        }
        textureHelper = SurfaceTextureHelper.create("CaptureThread", EglContextHolder.getEglBaseContext());
        capturer.initialize(textureHelper, this.context, videoSource.getCapturerObserver());
        capturer.startCapture(720, 420, 30);

        this.activity.setLocalVideoTrack(videoTrack);
        return true;
    }

    /**
     * Each call builds a fresh listener and attaches a new plugin handle. The retry paths below
     * call it again, so it is re-entrant for as long as streaming stays true.
     */
    public void initVideoStream() {
        PublisherListener pluginListener = new PublisherListener() {

            // Reuses the existing handle when it is still open. Otherwise it drops the handle and
            // rebuilds the whole attach and join.
            private void recoverPlugin() {
                if (streaming && pluginHandle != null && !pluginHandle.detached) {
                    pluginHandle.restartIce();
                } else if (streaming) {
                    pluginHandle = null;
                    initVideoStream();
                }
            }

            @Override
            public void onIceConnected(final JanusPluginHandle handle) {
            }

            @Override
            public void onIceDisconnected(final JanusPluginHandle handle) {
                if (streaming) {
                    showToast("Video streaming: Network disconnected!");
                }
            }

            @Override
            public void onIceConnectionFailed(final JanusPluginHandle handle) {
                // Recovery goes onto the shared executor so that a rebuild never runs on the ICE
                // callback thread.
                executor.execute( () -> {
                    recoverPlugin();
                });
            }

            @Override
            public void onPublishLocalSdp(final JanusPluginHandle handle, final String sdp, final Boolean isOffer, final Boolean iceRestart) {

                Log.v("VIDEO_STREAMING","@publishLocalSDP,local SDP=" + sdp);

                // The recording name joins room, user, role code, stream type, resolution and the
                // time with underscores. For example, room 1234, user 56, presenter gives
                // "1234_56_2_camera_hires-16:9_" followed by the millis.
                StringBuilder sbr = new StringBuilder();
                sbr.append(roomId).append("_");
                sbr.append(userId).append("_");
                sbr.append(isPresenter ? "2": "6").append("_");
                sbr.append("camera").append("_");
                sbr.append("hires-16:9").append("_");
                sbr.append(System.currentTimeMillis());

                // Recording follows isPresenter, and iceRestart is passed in as the restart
                // argument.
                configureStream(sdp, isPresenter, sbr.toString(), iceRestart, new JanusCallback() {
                    @Override
                    public void onError(String error) {
                        // Because the attach path also adds to retryCount, configure retries stop
                        // once the combined count reaches 5, for example after four attach
                        // failures plus one configure failure.
                        retryCount++;
                        if (retryCount < 5 && streaming) {
                            // The new attach replaces this handle, so it is detached first.
                            handle.detach(false);
                            initVideoStream();
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.v("VIDEO_STREAMING", "@configureVideoStream:success");
                    }
                });
            }

            @Override
            public void onTrack(final VideoTrack track, final int index) {
            }

            @Override
            public void onRemoteSdp(final JanusPluginHandle handle, final String sdp, final Boolean isOffer) {
                Log.v("VIDEO_STREAMING","@onRemoteSDP sdp=" + sdp);
            }

            // Only the "joined" event leads to anything. It publishes the videoSource set by
            // startCapture, and that publish produces the local SDP handled in onPublishLocalSdp.
            @Override
            public void onEvent(final JanusPluginHandle handle, final JSONObject response) {
                Log.v("VIDEO_STREAMING","Got event on plugin: " + response);
                try {
                    JSONObject data = response.getJSONObject("data");
                    String eventName = data.getString("videoroom");

                    Log.v("VIDEO_STREAMING","eventName= " + eventName);
                    if (eventName.equals("joined")) {
                        PublishOptions opt = new PublishOptions(false, true, false, false);
                        pluginHandle.createOffer(opt, videoSource, false, null, true,
                            new JanusCallback(){
                                // A failed publish is retried as a failed configure is, on a new handle.
                                @Override
                                public void onError(String error) {
                                    retryCount++;
                                    if (retryCount < 5 && streaming) {
                                        handle.detach(false);
                                        initVideoStream();
                                    }
                                }

                                @Override
                                public void onSuccess(JSONObject response) {
                                }
                            }
                        );
                    }
                } catch (Exception e) {
                    // A reply without "data" or "videoroom" throws JSONException, which is only
                    // logged here.
                    Log.v("VIDEO_STREAMING","@OnEvent Exception: " + e);
                    e.printStackTrace();
                }
            }
        };

        // On attach failure this path keeps retrying every two seconds while streaming is true,
        // whatever retryCount is; the "/5" in the toast is display text only.
        attachPlugin(new JanusCallback() {
            // Waits before attaching again, as long as streaming is still on
            private void retry() {
                try {
                    // This sleep holds the single executor thread, so any queued ICE recovery
                    // waits until it is done.
                    Thread.sleep(2000);
                } catch (Exception e) {

                }
                if (streaming) {
                    initVideoStream();
                }
            }

            @Override
            public void onError(String error) {
                Log.v("VIDEO_STREAMING","@initVideoStream:error , error=" + error);
                retryCount++;
                if (streaming) {
                    showToast("Video streaming: Network connection failed...Retrying (" + String.valueOf(retryCount) + "/" + "5" + ")");
                    executor.execute(() -> {
                        retry();
                    });
                } else {
                    // Reached when streaming was already off, so it repeats the teardown so that
                    // nothing is left attached.
                    stop();
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.v("VIDEO_STREAMING","@initVideoStream Success");
            }
        }, pluginListener);
    }

    private BroadcastReceiver stopStreamingBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching intent ends the stream through the same stop path as a direct call.
            if (intent.getAction().equals("com.privitia.lecturecapturelib.vcnative.stopVideo")) {
                stop();
            }
        }
    };

    /**
     * Calls stop only if streaming is still on, then clears both references so later toasts do
     * nothing. stop reads activity, so it has to run before these are cleared.
     */
    public void release() {
        if (this.streaming) {
            stop();
        }
        this.context = null;
        this.activity = null;
    }

    public void stop() {
        // The flag is cleared first, so callbacks already in flight see streaming as false and do
        // not schedule retries.
        this.streaming = false;
        if (pluginHandle != null) {
            pluginHandle.detach(false);
            // Nulling the handle sends any later recoverPlugin to its rebuild branch, which also
            // stops because streaming is false.
            pluginHandle = null;
        }
        if (capturer != null) {
            try {
                capturer.stopCapture();
                capturer.dispose();
                capturer = null;
            } catch (Exception e) {
                // A failure while stopping or disposing is only printed, and capturer then keeps
                // its old reference.
                e.printStackTrace();
            }
        }
        if (textureHelper != null) {
            textureHelper.dispose();
            textureHelper = null;
        }
        // The activity is notified on every call while it is held, even when there was no handle
        // or capturer to release; release drops it, and a stop after that has no one to tell.
        if (activity != null) {
            activity.onVideoStreamStopped();
        }
    }
}
