/*
 * Keeps one WebRTC audio connection to a Janus audiobridge room alive for the lecture screen, and
 * rebuilds it when it fails or when the join settings change. The constructor calls
 * createWebrtcConnection. That method detaches any old handles, attaches the plugin through
 * initAbConnection and creates an offer. The local SDP comes back through onPublishLocalSdp, which
 * sends the join request, or a configure request on an ICE restart. Failures are retried on one
 * shared single-thread executor, and the creatingNewConnection flag keeps two rebuilds from
 * overlapping. mute, unmute and setScreenAudio reconnect only when the listenonly join flag must
 * change.
 */
package app.lecture;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioPlaybackCaptureConfiguration;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.MediaConstraints;
import org.webrtc.VideoTrack;
import org.webrtc.audio.JavaAudioDeviceModule;

import com.privitia.lecturecapturelib.activities.VCNativeActivity;

public class AudioBridgeManager {
    private JanusClient janusSession;
    private Activity activity;
    private Context context;
    /**
     * ended is set only by release and stops the retries and ICE callbacks from reconnecting or
     * touching the activity. listenOnly and muted together decide the listenonly join flag.
     */
    private volatile Boolean ended, crAudio, listenOnly, muted;
    private final Boolean isProfessor, listenOnlyAllowed;
    private final Integer room;
    /**
     * audioBridgePlugin holds the handle being set up. After ICE connects it moves to
     * oldPluginHandle, which is then the active one.
     */
    private volatile JanusPluginHandle audioBridgePlugin, oldPluginHandle;
    private AudioSource audioSource;
    private final String pin;
    /**
     * Stops createWebrtcConnection from starting a second rebuild while an attach is in flight.
     * Either initAbConnection callback clears it.
     */
    private volatile Boolean creatingNewConnection = false;
    /**
     * Counts failed attach attempts over the object's lifetime. Nothing in this class resets it,
     * so the toast numbering keeps climbing.
     */
    private Integer retryCount = 0;
    private JavaAudioDeviceModule audioDeviceModule;
    private AudioPlaybackCaptureConfiguration screenAudioConfig;

    /**
     * Static, so every instance queues its retries and ICE handling on the same single background
     * thread. The sleeps inside those tasks delay all other queued work.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AudioBridgeManager(Activity _activity, Context _context, JanusClient _janusSession,
                              String _pin, String dispName, Integer _room, Integer userId, Boolean _isProfessor,
                              Boolean _listenOnlyAllowed, Boolean _muted, JavaAudioDeviceModule audioDeviceModule) {

        janusSession = _janusSession;
        ended = false;
        context = _context;
        activity = _activity;
        pin = _pin;
        room = _room;
        isProfessor = _isProfessor;
        muted = _muted;
        crAudio = false;
        // A student who is not allowed to speak starts in listen-only mode, while professors and
        // permitted students never do. Example: _listenOnlyAllowed false and _isProfessor false
        // give true.
        listenOnly = !_listenOnlyAllowed && !_isProfessor;
        this.audioDeviceModule = audioDeviceModule;
        listenOnlyAllowed = _listenOnlyAllowed;

        // Starts connecting at once, so the object is live as soon as it is constructed.
        createWebrtcConnection();
    }

    /**
     * Attaches the audiobridge plugin and creates an audio offer. callback.onSuccess means only
     * that the offer was created; the room join is sent later, from onPublishLocalSdp.
     */
    private void initAbConnection(JanusCallback callback, PublisherListener pluginListener) {
        Log.v("AUDIOBRIDGE", "@initABconnection");
        // Reports an error instead of attaching, and the caller's error path then schedules a
        // retry.
        if (janusSession == null) {
            callback.onError("Not connected");
            return;
        }

        //Late initialization
        if (audioSource == null) {
            // Created once and reused by every rebuild, so reconnecting does not make a new
            // source.
            audioSource = janusSession.peerConnectionFactory.createAudioSource(new MediaConstraints());
        }

        janusSession.attachPlugin("janus.plugin.audiobridge", new JanusCallback() {
            @Override
            public void onError(String s) {
                callback.onError(s);
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    Log.v("AUDIOBRIDGE", "@attachPlugin:success,response=" + response);

                    audioBridgePlugin = janusSession.getHandle(response.getLong("id"));
                    // An attach that lands after release is ended at once.
                    if (ended) {
                        audioBridgePlugin.detach(false);
                        audioBridgePlugin = null;
                        return;
                    }

                    PublishOptions publishOptions = new PublishOptions(true, false, true, false);

                    // Applies a stored mute to the device module before the offer, so a rebuild
                    // does not reopen a muted microphone.
                    if(muted) audioDeviceModule.setMicrophoneMute(true);

                    audioBridgePlugin.createOffer(publishOptions, null, true, audioSource, false, new JanusCallback() {
                        @Override
                        public void onError(String s) {
                            callback.onError(s);
                        }

                        @Override
                        public void onSuccess(JSONObject response) {
                            callback.onSuccess(null);
                        }
                    });
                } catch (Exception e) {
                    // Any failure here, such as a missing id in the response, is routed into the
                    // caller's retry path.
                    callback.onError(e.toString());
                }
            }
        }, pluginListener);
    }

    /**
     * Sends the join request together with the local offer SDP. The callback passed in from
     * onPublishLocalSdp only logs the outcome.
     */
    private void joinAudioBridge(JanusCallback callback, String sdp) {
        Log.v("AUDIOBRIDGE", "@joinAudioBridge");

        JSONObject body = new JSONObject();
        try {
            JSONObject joinMsg = new JSONObject();
            joinMsg.put("request", "join");
            joinMsg.put("room", room);
            joinMsg.put("pin", pin);
            // The join is listen-only only when both flags hold, so a listen-only student who
            // unmutes rejoins as a speaker. Example: listenOnly true and muted false send false.
            joinMsg.put("listenonly", listenOnly && muted);

            joinMsg.put("muted", false);
            joinMsg.put("quality", 4);
            joinMsg.put("cr_audio", crAudio);
            joinMsg.put("user_type", isProfessor? "professor": "student");
            body.put("message", joinMsg);

            audioBridgePlugin.sendMessage(activity, joinMsg, sdp, true, callback);
        } catch (Exception e) {
            callback.onError("attachPlugin failed: " + e.toString());
        }
    }

    /**
     * Posts a short toast on the UI thread. It does nothing after release, which nulls activity
     * and context, and it swallows any exception.
     */
    private void showToast(String message) {
        if(activity == null || context == null)return;

        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Sends a configure request with the offer SDP, adding restart only when iceRestart is true. A
     * null or detached handle, or an exception while building the message, is reported as an error
     * so the caller can rebuild.
     */
    private void configureStream(JanusPluginHandle pluginHandle, String offerSDP, Boolean iceRestart, JanusCallback callback) {
        Log.v("AUDIOBRIDGE", "@configureStream iceRestart=" + iceRestart + ", offerSDP=" + offerSDP);

        String error = "Plugin Handle has ended";
        if (pluginHandle != null && !pluginHandle.detached) {
            try {
                JSONObject body = new JSONObject();
                body.put("request", "configure");
                if (iceRestart) {
                    body.put("restart", iceRestart);
                }
                pluginHandle.sendMessage(activity, body, offerSDP, true, new JanusCallback() {
                    @Override
                    public void onError(String s) {
                        callback.onError(s);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        callback.onSuccess(null);
                    }
                });

                // Returning here means the error callback below runs only on the failure paths.
                return;
            } catch (Exception e) {
                Log.e("AUDIOBRIDGE", "Exception in configureStream" + e.getMessage());
                e.printStackTrace();

                error = e.toString();
            }
        }

        callback.onError(error);
    }

    /**
     * Tears down both handles and attaches a fresh one. It is called from the constructor, from
     * retries, from ICE failure on a detached handle, from a failed ICE-restart configure, and
     * from mode changes in mute, unmute and setScreenAudio.
     */
    private synchronized void createWebrtcConnection() {
        Log.v("AUDIOBRIDGE", "@createWebrtcConnection, creatingNewConnection=" + creatingNewConnection);

        // A rebuild already in progress absorbs this call. The flag clears when the attach
        // succeeds or fails, which is before ICE connects.
        if (creatingNewConnection) return;

        creatingNewConnection = true;

        try {
            // Detach errors are ignored so that a broken old handle cannot block the new attach.
            if (oldPluginHandle != null) {
                oldPluginHandle.detach(false);
                oldPluginHandle = null;
            }

            if (audioBridgePlugin != null) {
                audioBridgePlugin.detach(false);
                audioBridgePlugin = null;
            }
        } catch (Exception e) {
        }

        initAbConnection(new JanusCallback() {
            // Runs on the executor thread, so the one-second pause does not block the caller; a
            // release before or during the pause ends the retries.
            private void retryConnection() {
                try {
                    Thread.sleep(1000);
                } catch (Exception ignored) {
                }

                if (!ended) {
                    createWebrtcConnection();
                }
            }

            @Override
            public void onError(String err) {
                creatingNewConnection = false;

                Log.v("AUDIOBRIDGE", "@initABConnection:error , error=" + err);

                retryCount++;
                // Shows the toast on the first failure and on every tenth after it, that is,
                // attempts 1, 11, 21 and so on.
                if ((retryCount % 10) == 1) {
                    showToast("Audio Service: Network connection failed...Retrying (" + String.valueOf(retryCount) + ")");
                }

                executor.execute(() -> retryConnection());
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.v("AUDIOBRIDGE", "@initABConnection Success");

                creatingNewConnection = false;
            }
        }, new PublisherListener() {
            // A handle that is still attached gets an ICE restart on the same connection. A
            // detached one gets a full rebuild.
            private void handleIceFailure(JanusPluginHandle failedPlugin) {
                if (!failedPlugin.detached) {
                    failedPlugin.restartIce();
                } else {
                    Log.v("AUDIOBRIDGE", "@onIceConnectionFailed, starting new connection");

                    createWebrtcConnection();
                }
            }

            @Override
            public void onRemoteSdp(JanusPluginHandle pluginHandle, String sdp, Boolean isOffer) {
                Log.v("AUDIOBRIDGE", "@onRemoteSDP sdp=" + sdp);
            }

            @Override
            public void onEvent(JanusPluginHandle pluginHandle, JSONObject data) {
                Log.v("AUDIOBRIDGE", "Got event on plugin: " + data);
                String eventName = null;
                try {
                    // Reads data.audiobridge as the event name, which is only logged.
                    eventName = data.getJSONObject("data").getString("audiobridge");
                    Log.v("AUDIOBRIDGE", "eventName= " + eventName);

                } catch (Exception e) {
                    Log.v("AUDIOBRIDGE", "@OnEvent Exception: " + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onTrack(VideoTrack videoTrack, int index) {
            }

            @Override
            public void onIceDisconnected(JanusPluginHandle pluginHandle) {
                // Skips UI updates after release. The cast requires the activity to be a
                // VCNativeActivity.
                if (!ended) {
                    showToast("Audio: Network disconnected!");
                    ((VCNativeActivity) activity).setAudioConnected(false);
                }
            }

            @Override
            public void onIceConnected(JanusPluginHandle pluginHandle) {
                if (!ended) {
                    // On a reconnect, the previously active handle is detached before the new one
                    // takes its place.
                    if (audioBridgePlugin != null && oldPluginHandle != null) {
                        Log.v("AUDIOBRIDGE", "Detaching audioBridgePlugin");

                        oldPluginHandle.detach(true);
                    }
                    if (audioBridgePlugin != null) {
                        // From here on, oldPluginHandle is the active connection that release and
                        // setCrAudio act on. audioBridgePlugin stays null until the next rebuild.
                        oldPluginHandle = audioBridgePlugin;
                        audioBridgePlugin = null;
                    }

                    // Reapplies audio focus, audio mode and screen-audio capture on every connect,
                    // including after a rebuild.
                    updateAudioRouting();

                    // Reports the connected state only when the concrete activity class is named
                    // VCNativeActivity.
                    if(activity.getClass().getSimpleName().equals("VCNativeActivity")) {
                        ((VCNativeActivity) activity).setAudioConnected(true);
                    }
                }
            }

            @Override
            public void onIceConnectionFailed(JanusPluginHandle failedPlugin) {
                if (!ended) {
                    // Handled off the callback thread, on the shared executor.
                    executor.execute(() -> handleIceFailure(failedPlugin));
                }
            }

            @Override
            public void onPublishLocalSdp(JanusPluginHandle pluginHandle, String sdp, Boolean isOffer, Boolean iceRestart) {
                Log.v("AUDIOBRIDGE", "@publishLocalSDP, isOffer=" + isOffer + ", iceRestart=" + iceRestart + ", local SDP=" + sdp);

                // A first offer joins the room, while a restart offer only reconfigures the
                // existing participant.
                if (!iceRestart) {
                    joinAudioBridge(
                            new JanusCallback() {
                                @Override
                                public void onError(String err) {
                                    Log.v("AUDIOBRIDGE", "@joinAudioBridge:onError error =" + err);
                                }

                                @Override
                                public void onSuccess(JSONObject response) {
                                    Log.v("AUDIOBRIDGE", "@joinAudioBridge:success response=" + response.toString());
                                }
                            }, sdp);
                } else {
                    configureStream(pluginHandle, sdp, iceRestart, new JanusCallback() {
                        @Override
                        public void onError(String err) {
                            // If the restart cannot be sent, it waits half a second on the
                            // executor and then rebuilds from scratch, unless the manager was
                            // released.
                            if (!ended) {
                                executor.execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(500);
                                        } catch (Exception ignored) {

                                        }
                                        createWebrtcConnection();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSuccess(JSONObject response) {
                            Log.v("AUDIOBRIDGE", "@configureStream:success");
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the UI thread. It takes voice-call audio focus and sets normal mode. On Android M
     * and later it starts screen-audio capture when a config is stored, and stops it otherwise.
     */
    private void updateAudioRouting() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(screenAudioConfig != null) audioDeviceModule.startScreenAudio(screenAudioConfig);
                    else audioDeviceModule.stopScreenAudio();
                }
            }
        });
    }

    /**
     * Marks the manager ended, detaches both handles, restores normal audio mode, and drops the
     * activity and context. The static executor is not shut down.
     */
    public void release(){
        ended = true;

        try {
            if (oldPluginHandle != null) {
                oldPluginHandle.detach(false);
            }

            if (audioBridgePlugin != null) {
                audioBridgePlugin.detach(false);
            }
        } catch (Exception e) {
        }

        oldPluginHandle = null;
        audioBridgePlugin = null;

        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } catch (Exception e) {
        }

        // After this, showToast does nothing, and the ICE callbacks rely on ended to stay away
        // from the activity.
        activity = null; context = null;

    }

    /**
     * Stores the capture config. When screen audio becomes available to a muted listen-only
     * student, it drops listen-only and rejoins as a speaker. When screen audio goes away, it
     * restores the default listen-only value and rejoins only if that turns the listenonly flag
     * back on. Example: a muted student without permission, after available was true and is now
     * false: lo is true and listenOnly is false, so listenOnly becomes true and the connection
     * rebuilds.
     */
    public void setScreenAudio(AudioPlaybackCaptureConfiguration config, Boolean available) {
        screenAudioConfig = config;

        if(listenOnly && muted && available) {
            listenOnly = false;
            createWebrtcConnection();
        }else if(!available) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioDeviceModule.stopScreenAudio();
            }

            boolean lo = !listenOnlyAllowed && !isProfessor;
            if(lo && muted && !listenOnly) { listenOnly = true; createWebrtcConnection(); }
            else listenOnly = lo;
        }
        // Applies the new config to the active connection in every case.
        updateAudioRouting();
    }

    /**
     * Acts only on a change of value. It detaches the active handle, if one has connected, and
     * cr_audio is sent with the next join.
     */
    public void setCrAudio(Boolean requested) {
        if (crAudio != requested) {
            crAudio = requested;
            if (oldPluginHandle != null) {
                oldPluginHandle.detach(true);
            }
        }
    }

    /**
     * Mutes the device microphone at once. It reconnects only when listen-only is in force and the
     * mute state changes, because that flips the listenonly join flag. Example: listenOnly true
     * and muted false set muted to true and rebuild the connection.
     */
    public void mute() {
        audioDeviceModule.setMicrophoneMute(true);

        if(listenOnly && !muted) { muted = true; createWebrtcConnection(); }
        else if(!listenOnly) muted = true;
    }

    /**
     * The mirror of mute: a muted listen-only user reconnects so that the join sends listenonly
     * false.
     */
    public void unmute() {
        audioDeviceModule.setMicrophoneMute(false);

        if(listenOnly && muted) { muted = false; createWebrtcConnection(); }
        else if(!listenOnly) muted = false;

    }
}
