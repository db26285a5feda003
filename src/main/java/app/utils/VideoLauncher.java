/*
 * Opens the recorded-lecture screen for a video, starting at startSec seconds (0 resumes where the
 * user left off). VideoActivity reads the id as a long extra.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.lecture.video.VideoActivity;

public final class VideoLauncher {

    private VideoLauncher() {
    }

    public static void openVideo(Context context, int videoId, int startSec) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("video_id", (long) videoId);
        intent.putExtra("current_pos", startSec);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
