/*
 * Events of one Janus plugin handle: the plugin's events and remote SDP, the local SDP to send
 * (iceRestart true for an ICE-restart offer), received tracks and the ICE state.
 */
package app.lecture;

import org.json.JSONObject;
import org.webrtc.VideoTrack;

public interface PublisherListener {
    void onRemoteSdp(JanusPluginHandle handle, String sdp, Boolean isOffer);

    void onEvent(JanusPluginHandle handle, JSONObject data);

    void onTrack(VideoTrack videoTrack, int index);

    void onIceConnected(JanusPluginHandle handle);

    void onIceDisconnected(JanusPluginHandle handle);

    void onIceConnectionFailed(JanusPluginHandle handle);

    void onPublishLocalSdp(JanusPluginHandle handle, String sdp, Boolean isOffer, Boolean iceRestart);
}
