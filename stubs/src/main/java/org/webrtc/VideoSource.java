/*
 * Stand-in for WebRTC's VideoSource: takes a capturer's frames and hands them to its tracks.
 */
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource {
    final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
    VideoFrame lastFrame;

    public CapturerObserver getCapturerObserver() {
        return frame -> {
            lastFrame = frame;
            for (VideoTrack track : tracks) {
                track.deliver(frame);
            }
        };
    }
}
