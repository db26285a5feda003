/*
 * What a VideoControllerView controls: a media player, plus the full-screen state, the play/pause
 * button and the news that the controls were shown or hidden. VideoPlaybackView implements it.
 */
package control;

import android.widget.MediaController;

public interface VideoControl extends MediaController.MediaPlayerControl {

    boolean isFullScreen();

    void updatePlayPauseButton();

    /** visibility is View.VISIBLE or View.GONE. */
    void onControlsVisibilityChanged(int visibility);

    void onFullScreenChanged(boolean inFullScreen);
}
