/*
 * Stand-in for WebRTC's VideoTrack: hands the frames of its source (a camera or a remote peer)
 * to its sinks; a sink added later gets the last frame at once.
 */
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
    private volatile VideoFrame lastFrame;

    VideoTrack(String id, VideoFrame frame) {
        super(id, "video");
        lastFrame = frame;
    }

    public void addSink(VideoSink sink) {
        sinks.add(sink);
        if (lastFrame != null) {
            sink.onFrame(lastFrame);
        }
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    void deliver(VideoFrame frame) {
        lastFrame = frame;
        for (VideoSink sink : sinks) {
            sink.onFrame(frame);
        }
    }
}
