/*
 * The host of a VideoPlaybackView (the player activities) moves the video and the slide
 * picture-in-picture around it. The view passes on the controls' visibility and the full-screen
 * state; hosts that don't follow them keep the empty defaults.
 */
package control;

public interface FullScreenController {

    /** The controller hid: the video, when it is the small box, drops to the bottom of the screen. */
    void moveVideoToBottom();

    /** The controller showed with this height: the video, when it is the small box, rises above it. */
    void shiftVideo(int heightDelta);

    void toggleOrientationLock(int orientation);

    /** Swaps the video with the slide picture-in-picture. */
    void swapPipLayout();

    /** Jumps to seconds into the current tap-and-toggle view. */
    void onClick(int seconds);

    default void onControlsVisibilityChanged(int visibility) {
    }

    default void onFullScreenChanged(boolean inFullScreen) {
    }
}
