/*
 * Stand-in for WebRTC's PeerConnection (native media transport). SDP is plain text here: an offer
 * lists one "m=" section per local track or wanted remote kind, with its direction and the track's
 * "a=msid:" line; an answer turns each offered direction round. Once both descriptions are set the
 * connection reports ICE connected and, for each video section the other side sends, a remote
 * track whose frames are one colour taken from the track's id. There is no network path to fail.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    /**
     * Only two callbacks, where WebRTC's Observer has many more, such as onIceCandidate and
     * onSignalingChange.
     */
    public interface Observer {
        void onIceConnectionChange(IceConnectionState state);

        void onAddTrack(RtpReceiver receiver, MediaStream[] streams);
    }

    public static class IceServer {
    }

    public static class RTCConfiguration {
        /**
         * The ICE servers are ignored, since no network is used.
         */
        public RTCConfiguration(List<IceServer> iceServers) {
        }
    }

    private final Observer observer;
    private final List<MediaStreamTrack> localTracks = new ArrayList<>();
    private SessionDescription local, remote;
    private int iceGeneration;
    private IceConnectionState state = IceConnectionState.NEW;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    /**
     * Returns nothing and ignores the stream ids, unlike WebRTC, where addTrack returns an
     * RtpSender.
     */
    public void addTrack(MediaStreamTrack track, List<String> streamIds) {
        localTracks.add(track);
    }

    /**
     * Calls the observer at once on the caller's thread, where WebRTC answers later on its
     * signaling thread.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (constraints.isTrue("IceRestart")) {
            iceGeneration++;
        }
        StringBuilder sdp = new StringBuilder("v=0\r\na=ice-ufrag:u" + hashCode() + "g" + iceGeneration + "\r\n");
        for (String kind : new String[]{"audio", "video"}) {
            MediaStreamTrack track = localTrack(kind);
            boolean receive = constraints.isTrue("OfferToReceive" + (kind.equals("audio") ? "Audio" : "Video"));
            if (track != null || receive) {
                sdp.append("m=").append(kind).append("\r\na=").append(track == null ? "recvonly" : receive ? "sendrecv" : "sendonly").append("\r\n");
                if (track != null) {
                    sdp.append("a=msid:").append(track.id()).append("\r\n");
                }
            }
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remote == null) {
            sdpObserver.onCreateFailure("no remote offer");
            return;
        }
        StringBuilder sdp = new StringBuilder("v=0\r\na=ice-ufrag:u" + hashCode() + "\r\n");
        String kind = null;
        for (String line : remote.description.split("\r\n")) {
            if (line.startsWith("m=")) {
                kind = line.substring(2);
                sdp.append(line).append("\r\n");
            } else if (line.startsWith("a=send") || line.startsWith("a=recv")) {
                MediaStreamTrack track = localTrack(kind);
                boolean sends = line.contains("send");
                sdp.append(sends && track != null ? "a=sendrecv" : sends ? "a=recvonly" : track != null ? "a=sendonly" : "a=inactive").append("\r\n");
                if (track != null && !line.equals("a=sendonly")) {
                    sdp.append("a=msid:").append(track.id()).append("\r\n");
                }
            }
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp.toString()));
    }

    /**
     * Always succeeds at once without checking the SDP, where WebRTC answers asynchronously and
     * calls onSetFailure for a bad description.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        local = sdp;
        sdpObserver.onSetSuccess();
        connectIfReady();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remote = sdp;
        sdpObserver.onSetSuccess();
        connectIfReady();
    }

    public void close() {
        state = IceConnectionState.CLOSED;
        localTracks.clear();
    }

    private MediaStreamTrack localTrack(String kind) {
        for (MediaStreamTrack track : localTracks) {
            if (track.kind().equals(kind)) {
                return track;
            }
        }
        return null;
    }

    /** Reports connected (again after an ICE restart) and the remote video tracks, once per answer. */
    private void connectIfReady() {
        if (local == null || remote == null || state == IceConnectionState.CLOSED
                || (local.type == SessionDescription.Type.OFFER) == (remote.type == SessionDescription.Type.OFFER)) {
            return;
        }
        boolean first = state == IceConnectionState.NEW;
        state = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        String kind = null;
        boolean sends = false;
        for (String line : remote.description.split("\r\n")) {
            if (line.startsWith("m=")) {
                kind = line.substring(2);
            } else if (line.startsWith("a=send") || line.startsWith("a=recv")) {
                sends = line.startsWith("a=send");
            } else if (first && line.startsWith("a=msid:") && sends && "video".equals(kind)) {
                String id = line.substring(7);
                VideoTrack track = new VideoTrack(id, new VideoFrame(0xFF000000 | (id.hashCode() & 0x7F7F7F), 640, 360));
                observer.onAddTrack(new RtpReceiver(track), new MediaStream[0]);
            }
        }
    }
}
