/*
 * Stand-in for WebRTC's VideoFrame: a frame is one plain colour (the media stand-in moves no
 * pixels), with its size.
 */
package org.webrtc;

public class VideoFrame {
    public final int color, width, height;

    public VideoFrame(int color, int width, int height) {
        this.color = color;
        this.width = width;
        this.height = height;
    }
}
