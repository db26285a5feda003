/*
 * Drives VideoActivity under Robolectric against the lecture API that StandIns serves, starting
 * that API before each test. Tests open the screen in one of two ways: through HomeActivity's
 * recent list with openFromHome, or directly with a video_id extra through open. until then
 * advances the main looper and real time together, so background loads can land before the checks
 * on the toolbar, tabs, dialogs and the requests that StandIns.lectures recorded. texts, tabShows
 * and find walk view trees to read what a tab or dialog shows. blockingMessage reads the message
 * of the latest dialog.
 */
package app.lecture.video;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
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

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import adapter.TabPagerAdapter;
import app.core.AppContext;
import app.lecture.HomeActivity;
import app.resources.R;
import app.start.StandIns;
import app.util.Prefs;
import stubs.lecture.LectureApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recorded-lecture screen against the lecture API stand-in: details, tabs, playback, reports, refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VideoActivityTest {

    @Before
    public void startStandIns() throws Exception {
        // Runs before every test, so the API is up for the application before any activity is
        // built.
        StandIns.start(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, its clock going with real time, until the condition holds (5 s at most). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 20 ms, letting background threads finish, then advances the looper
        // clock 20 ms so delayed posts run; 250 rounds gives the 5 s cap.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checking once more after the loop turns a timeout into a failure instead of a silent
        // pass.
        assertTrue(done.getAsBoolean());
    }

    /** The home screen lists the recently watched lectures; a tap on one opens it. */
    private static ActivityController<VideoActivity> openFromHome(int card) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView recent = home.findViewById(R.id.recent_list);
        // Waits for more than one card, since the tests tap card 0 and card 1.
        until(() -> recent.getChildCount() > 1);
        recent.getChildAt(card).performClick();
        // The click only records the intent on the home shadow, so VideoActivity is built from
        // that intent with whatever extras the card set.
        return Robolectric.buildActivity(VideoActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static VideoActivity open(long videoId) {
        // The extra is a long; ids 101, 102 and 106 to 108 select the different served lectures
        // used by the tests.
        return Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("video_id", videoId)).setup().get();
    }

    /** The texts shown under a view, one per line. */
    private static String texts(View view) {
        // A TextView ends the recursion with its text and a newline, so expected strings in
        // tabShows separate rows with \n.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        // Groups join their children's texts in child order; any other view adds nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** Shows tab i and waits until it shows the text; gives the tab's view. */
    private static View tabShows(VideoActivity video, int i, String title, String text) throws InterruptedException {
        TabPagerAdapter tabs = (TabPagerAdapter) video.viewPager.getAdapter();
        // The title is checked before waiting, so a wrong index fails at once instead of after 5
        // s.
        assertEquals(title, tabs.getPageTitle(i));
        video.viewPager.setCurrentItem(i);
        // The tab's view stays null until the pager creates the fragment, so this wait covers both
        // the creation and the data load.
        until(() -> tabs.getItem(i).getView() != null && texts(tabs.getItem(i).getView()).contains(text));
        return tabs.getItem(i).getView();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search; it returns the first match in child order, or null when no view of
        // the type exists.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String blockingMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.message_text);
        // Gives an empty string when there is no dialog or no message_text, so the callers' equals
        // and startsWith just keep waiting instead of throwing.
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void showsTheLectureFromHomePlaysItFollowsTheSlidesAndPostsProgressOnPause() throws Exception {
        ActivityController<VideoActivity> controller = openFromHome(0);
        VideoActivity video = controller.get();
        until(() -> video.playbackView.isPlaying());
        assertEquals("Graphs and trees", video.getSupportActionBar().getTitle());
        assertEquals("4.5", ((TextView) video.findViewById(R.id.avg_rating_text)).getText().toString());
        assertEquals(View.VISIBLE, video.findViewById(R.id.rate_button).getVisibility());
        // Playback starts near 455000 ms, with up to 5 s of slack.
        assertEquals(455000, video.playbackView.getCurrentPosition(), 5000);
        tabShows(video, 0, "Slides", "Slide 1 of 3");
        tabShows(video, 1, "Questions", "5:00  Is every tree bipartite?");
        View topics = tabShows(video, 2, "Topics", "Lecture 3: Graphs and trees");
        assertEquals(2, ((RecyclerView) topics.findViewById(R.id.tab_list)).getAdapter().getItemCount());
        tabShows(video, 3, "Backpack", "Problem set 3");
        tabShows(video, 4, "Notes", "Bookmark  10:40  Spanning trees\nNote  2:00  A tree on n vertices has n-1 edges");

        // Moves the clock 160 s, taking playback from about 455 s to about 615 s, past the next
        // slide boundary, so tab 0 moves to slide 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(160));
        tabShows(video, 0, "Slides", "Slide 2 of 3");
        // Pausing the activity leads to the progress post, which arrives asynchronously, hence the
        // wait.
        controller.pause();
        until(() -> StandIns.lectures.posts.stream().anyMatch(post -> post.path.equals("/api/videos/101/progress")));
        LectureApi.Posted progress = StandIns.lectures.posts.stream()
                .filter(post -> post.path.equals("/api/videos/101/progress")).findFirst().get();
        // About 612 s with 10 s of slack, which matches the 455 + 160 s reached above.
        assertEquals(612, Integer.parseInt(progress.fields.get("position")), 10);
        assertEquals("0", progress.fields.get("viewNum"));
    }

    @Test
    public void inLandscapeTheSlideShowsOverTheVideoAndTapsSwapThem() throws Exception {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("video_id", 101L)).setup();
        VideoActivity video = controller.get();
        until(() -> video.playbackView.isPlaying());
        // configurationChange applies the landscape qualifier to the controller's activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        View pip = video.findViewById(R.id.pip_container);
        assertEquals(View.VISIBLE, pip.getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.tab_layout).getVisibility());
        // Swaps are checked by width: after a tap on the slide the video takes the small width,
        // and after a touch on the video the slide container has it again.
        int small = pip.getLayoutParams().width;
        video.pipSlides.getView().findViewById(R.id.slide_image).performClick();
        assertEquals(small, video.playbackView.getLayoutParams().width);
        // A single ACTION_DOWN at (10, 10) is what reaches the video's touch listener.
        shadowOf(video.playbackView).getOnTouchListener().onTouch(video.playbackView,
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(small, pip.getLayoutParams().width);
    }

    @Test
    public void aRecordedLiveStreamHasItsChatInTheCommentsTab() throws Exception {
        VideoActivity video = openFromHome(1).get();
        until(() -> video.videoParams != null);
        RecyclerView chat = tabShows(video, 1, "Comments", "No: see Bellman-Ford next week.").findViewById(R.id.tab_list);
        // The first chat row has no sender_name view, while the second row shows the sender.
        assertNull(chat.getChildAt(0).findViewById(R.id.sender_name));
        assertEquals("Dr. Meera Iyer", ((TextView) chat.getChildAt(1).findViewById(R.id.sender_name)).getText().toString());
    }

    @Test
    public void aNoteAndAQuestionAddedShowInTheirOpenTabs() throws Exception {
        VideoActivity video = openFromHome(0).get();
        until(() -> video.playbackView.isPlaying());
        tabShows(video, 4, "Notes", "Spanning trees");
        // Each button opens the lecture action dialog; save fills it in and confirms it.
        video.findViewById(R.id.notes_button).performClick();
        save(video, "Euler's formula");
        tabShows(video, 4, "Notes", "Euler's formula");
        tabShows(video, 1, "Questions", "Is every tree bipartite?");
        video.findViewById(R.id.questions_button).performClick();
        save(video, "Why n-1 edges?");
        tabShows(video, 1, "Questions", "Why n-1 edges?");
    }

    private static void save(VideoActivity video, String text) throws InterruptedException {
        // Idling runs the pending fragment transaction, so the dialog fragment can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) video.getSupportFragmentManager().findFragmentByTag("lecture_action_dialog")).getDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The next step waits until playback is running again.
        until(() -> video.playbackView.isPlaying());
    }

    @Test
    public void aStudentsRatingChangesTheAverage() throws Exception {
        VideoActivity video = openFromHome(0).get();
        until(() -> video.videoParams != null);
        video.findViewById(R.id.rate_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // A 4-star rating moves the shown average from 4.5 to 4.3.
        find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(4f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> ((TextView) video.findViewById(R.id.avg_rating_text)).getText().toString().equals("4.3"));
    }

    @Test
    public void aTopicChosenInSubjectActivityRenamesTheLecture() throws Exception {
        VideoActivity video = open(102);
        until(() -> video.videoParams != null);
        // Calls the menu handler directly with the toolbar's action_topic item instead of clicking
        // it.
        video.onOptionsItemSelected(((Toolbar) video.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_topic));
        Intent pick = shadowOf(video).getNextStartedActivityForResult().intent;
        SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, pick).setup().get();
        ((EditText) subject.findViewById(R.id.topic_input)).setText("Dijkstra and Bellman-Ford");
        subject.findViewById(R.id.topic_save).performClick();
        // The result is handed back by hand because each activity runs under its own controller.
        shadowOf(video).receiveResult(pick, shadowOf(subject).getResultCode(), shadowOf(subject).getResultIntent());
        assertEquals("Dijkstra and Bellman-Ford", video.getSupportActionBar().getTitle());
        // The new title must also reach the details that the API stores for lecture 102.
        until(() -> StandIns.lectures.details(102).contains("Dijkstra and Bellman-Ford"));
    }

    @Test
    public void aDownloadTappedOnceTheLecturePlaysIsPrepared() throws Exception {
        VideoActivity video = open(102);
        until(() -> video.playbackView.isPlaying());
        video.findViewById(R.id.download_button).performClick();
        // The progress dialog shows right after the tap; the button is enabled again once the
        // download is prepared.
        assertEquals(video.getString(R.string.preparing_download), shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        until(() -> video.downloadButton.isEnabled());
    }

    @Test
    public void deletingTheDownloadedCopyForgetsItAndTellsTheApi() throws Exception {
        VideoActivity video = open(101);
        until(() -> video.videoParams != null);
        video.findViewById(R.id.download_button).performClick();
        // For lecture 101 the download button offers deletion, and accept_button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();
        assertNull(video.dataStore.getDownloadInfo(101));
        assertTrue(video.isFinishing());
        until(() -> !StandIns.lectures.downloaded().contains(101L));
    }

    @Test
    public void withTheApiStoppedTheStoredDetailsComeBack() throws Exception {
        // Port 0 gives a free port, and it is closed before use, so requests to that address find
        // no listener.
        try (ServerSocket free = new ServerSocket(0)) {
            Prefs.setInstance(AppContext.get(), "http://127.0.0.1:" + free.getLocalPort());
        }
        VideoActivity video = open(101);
        until(() -> video.playbackView.isPlaying());
        // With no API to answer, the three slides and the notes must come from stored data.
        assertEquals(3, video.slides.size());
        tabShows(video, 4, "Notes", "Bookmark  10:40  Spanning trees\nNote  2:00  A tree on n vertices has n-1 edges");
    }

    @Test
    public void refusalsAndAMissingRecordingBlockPlaybackWithTheirMessage() throws Exception {
        open(107);
        // Lecture 107 blocks playback because its views are used up, 108 because the student is
        // not allowed, and 106 because the recording can't be reached.
        until(() -> blockingMessage().equals("You have used all the views allowed for this lecture."));
        VideoActivity video = open(108);
        until(() -> blockingMessage().startsWith("You are not allowed"));
        // exit_button on the blocking dialog finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_button).performClick();
        assertTrue(video.isFinishing());
        open(106);
        until(() -> blockingMessage().startsWith("Unable to connect"));
        // The failed connection for lecture 106 is also reported to the API.
        assertTrue(StandIns.lectures.posts.stream().anyMatch(post -> post.path.equals("/api/videos/106/errors")));
    }
}
