package inbox;

import android.app.Application;
import android.os.Looper;

import com.pritanor.android.listeners.SMTInboxCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.prefs.PreferenceHelper;
import app.start.StandIns;
import model.NotificationData;

import static app.notification.Pushes.events;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The inbox: fetched from the backend, stored, and listed to the app. */
@RunWith(RobolectricTestRunner.class)
public class InboxManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> fetch(int limit) throws Exception {
        List<String> titles = new ArrayList<>();
        // A one-element array lets the anonymous callback set the flag that the loop below reads.
        boolean[] done = new boolean[1];
        InboxManager.Factory.getOrCreate(new WeakReference<>(app)).fetchInbox(new SMTInboxCallback() {
            public void onInboxProgress() {
            }

            public void onInboxSuccess(List<NotificationData> messages) {
                for (NotificationData message : messages) {
                    titles.add(message.getTitle() + " " + message.getStatus());
                }
                done[0] = true;
            }

            public void onInboxFail() {
                // A failure also ends the wait, and titles is then returned empty.
                done[0] = true;
            }
        }, limit);
        // This waits up to 250 × 20 ms, about 5 s, for either callback.
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return titles;
    }

    @Test
    public void inboxIsFetchedStoredAndListedNewestFirstAndNewMessagesAreReportedDelivered() throws Exception {
        StandIns.start(app);
        String appId = PreferenceHelper.getInstance(app, null).getString("app_id", "");
        StandIns.push.send(appId, "", new JSONObject().put("trid", "in1").put("title", "Week 1").put("message", "Slides")
                .put("publishedDate", "2026-03-01T09:00:00"));
        StandIns.push.send(appId, "", new JSONObject().put("trid", "in2").put("title", "Week 2").put("message", "Quiz")
                .put("publishedDate", "2026-03-08T09:00:00"));
        // The message with a different second argument must not appear in this app's inbox.
        StandIns.push.send(appId, "someone else", new JSONObject().put("trid", "in3").put("title", "Other").put("message", "x"));

        // Listing is newest first by publishedDate, and each fetched message shows as delivered.
        assertEquals(List.of("Week 2 delivered", "Week 1 delivered"), fetch(10));
        assertEquals(List.of("inboxStatus"), events("in1", 1));
        assertEquals(List.of("inboxStatus"), events("in2", 1));

        // A limit of 1 returns only the newest message.
        assertEquals(List.of("Week 2 delivered"), fetch(1));
        // A real-time pause gives any status report from the second fetch time to arrive before
        // the check.
        Thread.sleep(300);
        assertEquals(List.of("inboxStatus"), events("in2", 2));
    }
}
