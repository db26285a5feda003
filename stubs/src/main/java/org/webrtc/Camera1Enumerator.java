/*
 * Stand-in for WebRTC's Camera1Enumerator: lists the device's cameras through android.hardware.Camera
 * (a device: under Robolectric, the cameras its shadow was given) and makes capturers that deliver
 * one plain frame, the camera's colour, at the asked size when capture starts.
 */
package org.webrtc;

import android.content.Context;
import android.hardware.Camera;

public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            names[i] = "Camera " + i;
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(deviceName.substring(7)), info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public VideoCapturer createCapturer(String deviceName, Object eventsHandler) {
        int color = isFrontFacing(deviceName) ? 0xFF2E7D32 : 0xFF1565C0;
        return new VideoCapturer() {
            CapturerObserver observer;

            @Override
            public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
                this.observer = observer;
            }

            @Override
            public void startCapture(int width, int height, int framerate) {
                observer.onFrameCaptured(new VideoFrame(color, width, height));
            }

            @Override
            public void stopCapture() {
            }

            @Override
            public void dispose() {
                observer = null;
            }

            @Override
            public boolean isScreencast() {
                return false;
            }
        };
    }
}
