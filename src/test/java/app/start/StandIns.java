package app.start;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Collections;

import app.prefs.PreferenceHelper;
import stubs.push.PushBackend;

/**
 * Starts the stand-in servers (stubs/) on this machine for the start command and the tests, and
 * points the app's settings at them. Each part adds the line that starts its own.
 */
public final class StandIns {
    /** The push SDK's backend, holding this app's id (the manifest's SMT_APP_ID). */
    public static PushBackend push;

    private StandIns() {
    }

    public static synchronized void start(Context context) throws Exception {
        if (push == null) {
            push = PushBackend.start(Collections.singleton(context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("SMT_APP_ID")));
        }
        PreferenceHelper.getInstance(context, null).putString("SMT_BASE_URL", push.url());
        stubs.player.MediaPlayerStandIn.install(); // player: MediaPlayer plays the media it can read
    }
}
