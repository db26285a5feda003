/*
 * Drives HomeActivity under Robolectric, with StandIns started for the application before each
 * test. It checks that the recent, recommended and downloaded lists fill in, that tapping a row
 * starts VideoActivity with that row's video_id, and that when the API cannot be reached a message
 * takes the recent list's place while the downloads from local storage still show.
 */
package app.lecture;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;

import app.core.AppContext;
import app.lecture.video.VideoActivity;
import app.resources.R;
import app.start.StandIns;
import app.util.Prefs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: the API's lists and the stored downloads, a tap opens the lecture, an error shows instead. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void startStandIns() throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
    }

    /**
     * After setup has run the activity through create, start and resume, each of the 100 rounds
     * sleeps 30 ms of real time, so background requests can finish, then advances the main looper
     * by 20 ms, so the results they posted get applied. That comes to about three seconds per
     * open.
     */
    private static HomeActivity open() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return home;
    }

    @Test
    public void showsTheListsAndOpensATappedLecture() throws Exception {
        HomeActivity home = open();
        RecyclerView recent = home.findViewById(R.id.recent_list);
        RecyclerView downloaded = home.findViewById(R.id.downloaded_list);
        // The counts 3, 4 and 2 come from the data served for this test; the downloaded count
        // comes from the local store.
        assertEquals(3, recent.getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.recommended_list)).getAdapter().getItemCount());
        assertEquals(2, downloaded.getAdapter().getItemCount());
        View first = recent.getChildAt(0);
        assertEquals("Lecture 3: Graphs and trees", ((TextView) first.findViewById(R.id.lecture_topic)).getText().toString());
        assertEquals(25, ((ProgressBar) first.findViewById(R.id.watch_progress)).getProgress());

        // getNextStartedActivity consumes the intent it returns, so the later call sees only the
        // intent from the downloaded-list tap.
        recent.getChildAt(1).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        // The default 0 would show up if the row had started the activity without a video_id.
        assertEquals(102L, started.getLongExtra("video_id", 0));
        downloaded.getChildAt(1).performClick();
        assertEquals(103L, shadowOf(home).getNextStartedActivity().getLongExtra("video_id", 0));
    }

    @Test
    public void anApiErrorShowsItsMessageInsteadOfTheList() throws Exception {
        // ServerSocket(0) takes a free port and closes it at the end of the block, so a later
        // connection there is refused. Prefs is pointed at that port before the activity opens.
        try (ServerSocket free = new ServerSocket(0)) {
            Prefs.setInstance(AppContext.get(), "http://127.0.0.1:" + free.getLocalPort());
        }
        HomeActivity home = open();
        TextView message = home.findViewById(R.id.recent_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Unable to connect to the server", message.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.recent_list).getVisibility());
        // The downloaded list still shows its two rows, because it reads the local store and not
        // the API.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.downloaded_list)).getAdapter().getItemCount());
    }
}
