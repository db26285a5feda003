package app.start;

import android.content.Context;

/**
 * Starts the stand-in servers (stubs/) on this machine for the start command and the tests, and
 * points the app's settings at them. Each part adds the line that starts its own.
 */
public final class StandIns {
    private StandIns() {
    }

    public static synchronized void start(Context context) throws Exception {
        stubs.player.MediaPlayerStandIn.install(); // player: MediaPlayer plays the media it can read
    }
}
