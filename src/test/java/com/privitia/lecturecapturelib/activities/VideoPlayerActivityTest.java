/*
 * Tests the video player activity launched with a token, a video id and hide_rating. Each test
 * builds the activity through Robolectric, then waits with until for asynchronous results such as
 * the token exchange, playback state or recorded posts. The tests check the play token, the tabs,
 * progress posts, the refusal snackbar, the error dialogs and orientation handling. Video 102
 * plays, while video 107 leads to the view-quota dialog.
 */
package com.privitia.lecturecapturelib.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import adapter.TabPagerAdapter;
import app.resources.R;
import app.start.StandIns;

import static app.lecture.video.VideoActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The embeddable player started by another app with its token: token exchange, tabs, playback, progress, refusal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VideoPlayerActivityTest {

    @Before
    public void startStandIns() throws Exception {
        // StandIns.start runs before each test, ahead of every activity build.
        StandIns.start(RuntimeEnvironment.getApplication());
    }

    private static ActivityController<VideoPlayerActivity> start(int videoId) {
        // partner-token is the token these tests expect to be accepted; made-up, used below, is
        // refused.
        return Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("token", "partner-token")
                .putExtra("videoid", videoId).putExtra("hide_rating", true)).setup();
    }

    @Test
    public void playsALiveStreamWithItsTabsAndPostsProgressWithThePlayToken() throws Exception {
        ActivityController<VideoPlayerActivity> controller = start(102);
        VideoPlayerActivity player = controller.get();
        until(() -> player.playbackView.isPlaying());
        // The play- prefix shows the launch token was exchanged for a play token before playback.
        assertTrue(player.playToken.startsWith("play-"));
        // A playback-report post for video 102 is recorded once playback is under way.
        until(() -> StandIns.lectures.posts.stream().anyMatch(post -> post.path.equals("/api/videos/102/playback-report")));
        // The bottom panel is INVISIBLE, so it keeps its space, unlike GONE.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.bottom_panel).getVisibility());
        TabPagerAdapter tabs = (TabPagerAdapter) player.viewPager.getAdapter();
        assertEquals(3, tabs.getCount());
        assertEquals("Comments", tabs.getPageTitle(1));
        player.viewPager.setCurrentItem(1);
        // The tab's view is created lazily, so the wait covers both the Comments tab's view
        // appearing and its list reaching two items.
        until(() -> tabs.getItem(1).getView() != null
                && ((RecyclerView) tabs.getItem(1).getView().findViewById(R.id.tab_list)).getAdapter().getItemCount() == 2);

        // Moving the looper 30 seconds ahead and then pausing must produce a progress post for the
        // video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        controller.pause();
        until(() -> StandIns.lectures.posts.stream().anyMatch(post -> post.path.equals("/api/videos/102/progress")));
    }

    @Test
    public void aLectureOverItsViewQuotaEndsTheSession() throws Exception {
        VideoPlayerActivity player = start(107).get();
        // The check for dialog_message means only a dialog with the app's message view ends the
        // wait.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You have used all the views allowed for this lecture.",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_button).performClick();
        // Its button finishes the activity rather than only closing the dialog.
        assertTrue(player.isFinishing());
    }

    @Test
    public void aMadeUpTokenIsRefused() throws Exception {
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("token", "made-up").putExtra("videoid", 102)).setup().get();
        until(() -> player.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("The request failed. Please try again.",
                ((TextView) player.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // No play token is stored when the exchange is refused.
        assertNull(player.playToken);
    }

    @Test
    public void aPlayerErrorWithoutMessageShowsTheErrorDialog() throws Exception {
        VideoPlayerActivity player = start(102).get();
        until(() -> player.playbackView.isPlaying());
        // An IOException with no message makes the dialog show the unavailable title and detail
        // strings joined with no separator.
        player.playbackView.onError(new IOException());
        assertEquals(player.getString(R.string.video_unavailable) + player.getString(R.string.video_unavailable_detail),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void aDeviceLaidFlatKeepsTheLandscapeScreen() throws Exception {
        VideoPlayerActivity player = start(102).get();
        until(() -> StandIns.lectures.posts.stream().anyMatch(post -> post.path.equals("/api/videos/102/playback-report")));
        // Auto-rotation is turned on and landscape is requested, so the listener's handling of an
        // unknown reading can be checked against a held landscape.
        Settings.System.putInt(player.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // ORIENTATION_UNKNOWN is the reading for a device lying flat; the requested orientation
        // must stay landscape.
        player.orientationListener.onOrientationChanged(OrientationEventListener.ORIENTATION_UNKNOWN);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }
}
