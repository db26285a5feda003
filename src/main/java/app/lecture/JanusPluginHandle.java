/*
 * One attached Janus plugin and its WebRTC peer connection. sendMessage sends a plugin request,
 * with a jsep when an SDP is given; createOffer adds the local tracks and makes the offer,
 * createAnswer answers the remote offer; the local SDP goes to the listener's onPublishLocalSdp,
 * whose sender puts it in the next request. A plugin event's jsep becomes the remote description.
 * restartIce makes an ICE-restart offer on the same connection; detach ends the handle.
 */
package app.lecture;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import java.util.ArrayList;
import java.util.Collections;

public class JanusPluginHandle {
    private final JanusClient session;
    private final long id;
    private final PublisherListener listener;
    private PeerConnection peerConnection;
    private PublishOptions options;
    public volatile boolean detached;

    JanusPluginHandle(JanusClient session, long id, PublisherListener listener) {
        this.session = session;
        this.id = id;
        this.listener = listener;
    }

    /** Makes the peer connection, reporting its ICE state and received video to the listener. */
    public void prepare() {
        if (peerConnection != null) {
            return;
        }
        peerConnection = session.peerConnectionFactory.createPeerConnection(new PeerConnection.RTCConfiguration(new ArrayList<>()), new PeerConnection.Observer() {
            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
                if (detached) {
                    return;
                }
                if (state == PeerConnection.IceConnectionState.CONNECTED) {
                    listener.onIceConnected(JanusPluginHandle.this);
                } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                    listener.onIceDisconnected(JanusPluginHandle.this);
                } else if (state == PeerConnection.IceConnectionState.FAILED) {
                    listener.onIceConnectionFailed(JanusPluginHandle.this);
                }
            }

            @Override
            public void onAddTrack(RtpReceiver receiver, MediaStream[] streams) {
                if (receiver.track() instanceof VideoTrack) {
                    listener.onTrack((VideoTrack) receiver.track(), 0);
                }
            }
        });
    }

    public void sendMessage(Activity activity, JSONObject body, String sdp, boolean isOffer, JanusCallback callback) {
        try {
            JSONObject request = new JSONObject().put("janus", "message").put("handle_id", id).put("body", body);
            if (sdp != null) {
                request.put("jsep", new JSONObject().put("type", isOffer ? "offer" : "answer").put("sdp", sdp));
            }
            session.send(request, callback);
        } catch (Exception e) {
            callback.onError(e.toString());
        }
    }

    /** Adds the given sources as tracks, then offers to send them and to receive what options ask. */
    public void createOffer(PublishOptions options, VideoSource videoSource, boolean audio, AudioSource audioSource, boolean video, JanusCallback callback) {
        prepare();
        this.options = options;
        if (audio && audioSource != null) {
            peerConnection.addTrack(session.peerConnectionFactory.createAudioTrack("audio" + id, audioSource), Collections.singletonList("stream" + id));
        }
        if (video && videoSource != null) {
            peerConnection.addTrack(session.peerConnectionFactory.createVideoTrack("video" + id, videoSource), Collections.singletonList("stream" + id));
        }
        offer(false, callback);
    }

    public void createAnswer(PublishOptions options, JanusCallback callback) {
        prepare();
        peerConnection.createAnswer(new LocalSdp(false, callback), constraints(options, false));
    }

    /** An ICE restart: a new offer on the same connection, sent by the listener as a restart. */
    public void restartIce() {
        if (options != null) {
            offer(true, null);
        } else {
            sendMessage(null, restartRequest(), null, false, null);
        }
    }

    /** Ends the handle: closes the connection and detaches the plugin at the gateway. */
    public void detach(boolean notify) {
        detached = true;
        if (peerConnection != null) {
            peerConnection.close();
        }
        session.detached(id);
        try {
            session.send(new JSONObject().put("janus", "detach").put("handle_id", id), null);
        } catch (Exception e) {
            Log.v("JANUS", "detach: " + e);
        }
    }

    void onMessage(JSONObject pluginData, JSONObject jsep) {
        if (detached) {
            return;
        }
        if (jsep != null) {
            prepare();
            boolean offer = "offer".equals(jsep.optString("type"));
            peerConnection.setRemoteDescription(new LocalSdp(false, null),
                    new SessionDescription(SessionDescription.Type.fromCanonicalForm(jsep.optString("type")), jsep.optString("sdp")));
            listener.onRemoteSdp(this, jsep.optString("sdp"), offer);
        }
        listener.onEvent(this, pluginData);
    }

    void onHangup() {
        if (!detached) {
            listener.onIceDisconnected(this);
        }
    }

    private void offer(boolean iceRestart, JanusCallback callback) {
        peerConnection.createOffer(new LocalSdp(iceRestart, callback), constraints(options, iceRestart));
    }

    private static JSONObject restartRequest() {
        try {
            return new JSONObject().put("request", "configure").put("restart", true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static MediaConstraints constraints(PublishOptions options, boolean iceRestart) {
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", String.valueOf(options.audioRecv)));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", String.valueOf(options.videoRecv)));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("IceRestart", String.valueOf(iceRestart)));
        return constraints;
    }

    /** Sets a created SDP as the local description and hands it to the listener. */
    private class LocalSdp implements SdpObserver {
        private final boolean iceRestart;
        private final JanusCallback callback;

        LocalSdp(boolean iceRestart, JanusCallback callback) {
            this.iceRestart = iceRestart;
            this.callback = callback;
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            peerConnection.setLocalDescription(this, sdp);
            listener.onPublishLocalSdp(JanusPluginHandle.this, sdp.description, sdp.type == SessionDescription.Type.OFFER, iceRestart);
            if (callback != null) {
                callback.onSuccess(new JSONObject());
            }
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
            if (callback != null) {
                callback.onError(error);
            }
        }

        @Override
        public void onSetFailure(String error) {
            onCreateFailure(error);
        }
    }
}
