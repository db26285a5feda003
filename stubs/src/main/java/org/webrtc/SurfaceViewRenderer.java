/*
 * Stand-in for WebRTC's SurfaceViewRenderer (a GL renderer): a plain view that fills itself with
 * the colour of the last frame it was given, mirrored or not, and shows nothing once cleared.
 */
package org.webrtc;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class SurfaceViewRenderer extends View implements VideoSink {
    private RendererCommon.RendererEvents events;
    private volatile VideoFrame frame;

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        events = rendererEvents;
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }

    public void setMirror(boolean mirror) {
        setScaleX(mirror ? -1 : 1);
    }

    public void release() {
        events = null;
    }

    public void clearImage() {
        frame = null;
        postInvalidate();
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        boolean first = frame == null;
        frame = videoFrame;
        if (first && events != null) {
            events.onFirstFrameRendered();
            events.onFrameResolutionChanged(videoFrame.width, videoFrame.height, 0);
        }
        postInvalidate();
    }

    /** The last frame shown, or null. */
    public VideoFrame getFrame() {
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            canvas.drawColor(frame.color);
        }
    }
}
