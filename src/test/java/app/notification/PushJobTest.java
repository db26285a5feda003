/*
 * Sends Firebase messages to PushMessagingService and checks what is shown, logged and stored.
 * push builds a payload in either the flat "data" layout or the nested "smtPayload" layout, with
 * optional media, buttons and carousel slides, and delivers it to the service. Pushes.posted then
 * looks up the notification shown for a trid. events filters the recorded events by the trid in
 * their payload. Most tests call StandIns.start first; the activation test calls it part way
 * through to show that nothing is displayed before it. The last test writes pushNotification rows
 * directly and checks the queries of NotificationTable.
 */
package app.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.NotificationData;

import app.inbox.DatabaseWrapper;
import app.inbox.NotificationTable;
import app.resources.R;
import app.start.StandIns;
import com.pritanor.android.Smartech;
import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: push payloads reach the app's push service and are shown in their style. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    private Application app;
    private PushMessagingService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A new service instance is created for each test.
        service = Robolectric.buildService(PushMessagingService.class).create().get();
    }

    /** A payload in the flat layout ("data" object) or the nested one ("smtPayload" object). */
    private void push(String trid, String type, String media, int buttons, boolean nested, String source) throws Exception {
        // The two layouts name the fields differently: the flat one uses "message" and "image",
        // the nested one "body" and "mediaUrl".
        JSONObject fields = new JSONObject().put("trid", trid).put("type", type).put("title", "T " + trid)
                .put(nested ? "body" : "message", "M " + trid);
        if (media != null) {
            fields.put(nested ? "mediaUrl" : "image", StandIns.push.url() + "/media/" + media);
        }
        JSONArray actions = new JSONArray();
        for (int i = 1; i <= buttons; i++) {
            actions.put(new JSONObject().put("actionName", "B" + i).put("aTyp", i).put("actionDeeplink", "app://b" + i));
        }
        fields.put("actionButton", actions);
        // Types that start with "carousel" get three slides whose images are served from /media.
        if (type.startsWith("carousel")) {
            JSONArray slides = new JSONArray();
            for (int i = 1; i <= 3; i++) {
                slides.put(new JSONObject().put("imgTitle", "S" + i).put("imgUrl", StandIns.push.url() + "/media/slide" + i + ".png"));
            }
            fields.put("carousel", slides);
        }
        Map<String, String> data = new HashMap<>();
        data.put("smtSrc", source);
        data.put(nested ? "smtPayload" : "data", fields.toString());
        service.onMessageReceived(new RemoteMessage.Builder("app@push").setData(data).build());
    }

    /**
     * Keeps the event names whose payload trid matches, in their recorded order.
     */
    private static List<String> events(List<JSONObject> events, String trid) throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject event : events) {
            if (trid.equals(event.getJSONObject("payload").optString("trid"))) {
                names.add(event.getString("eventName"));
            }
        }
        return names;
    }

    @Test
    public void eachStyleIsPostedWithTitleTextPictureAndButtons() throws Exception {
        StandIns.start(app);
        // Columns: trid, type, media file or null, button count, nested layout, id of the text
        // view to read, and id of the picture view, or 0 when there is none to check.
        Object[][] cases = {
                {"s1", "simple", null, 1, false, R.id.simpleTitle, 0},
                {"i1", "image", "banner.png", 2, true, R.id.bigImageTitle, R.id.bigImagePicture},
                {"i2", "image", null, 0, false, R.id.bigImageTitle, 0},
                {"g1", "gif", "anim.gif", 3, true, R.id.bigImageTitle, R.id.bigImagePicture},
                {"c1", "carousel_landscape", null, 1, true, R.id.carouselMessage, R.id.carouselImage},
                {"c2", "carousel_portrait", null, 2, false, R.id.carouselMessage, R.id.carouselImage}};
        for (Object[] c : cases) {
            String trid = (String) c[0];
            push(trid, (String) c[1], (String) c[2], (Integer) c[3], (Boolean) c[4], "Smartech");
            Notification n = Pushes.posted(app, trid);
            assertNotNull(trid, n);
            assertEquals("M " + trid, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
            // A notification without buttons may have null actions, which counts as 0.
            assertEquals((int) (Integer) c[3], n.actions == null ? 0 : n.actions.length);
            for (int i = 0; n.actions != null && i < n.actions.length; i++) {
                assertEquals("B" + (i + 1), n.actions[i].title.toString());
            }
            // Inflates the collapsed RemoteViews so the shown text and image can be read.
            View view = n.contentView.apply(app, new FrameLayout(app));
            String shown = ((TextView) view.findViewById((Integer) c[5])).getText().toString();
            // Carousel layouts show the message in their text view; the other layouts show the
            // title.
            assertEquals(trid, c[1].toString().startsWith("carousel") ? "M " + trid : "T " + trid, shown);
            if ((Integer) c[6] != 0) {
                ImageView picture = view.findViewById((Integer) c[6]);
                assertEquals(trid, View.VISIBLE, picture.getVisibility());
                // A BitmapDrawable shows that the media was downloaded and decoded.
                assertTrue(trid, picture.getDrawable() instanceof BitmapDrawable);
            }
        }
    }

    @Test
    public void wrongSourceOrRepeatedTridShowsNothingAndEventsReachStoreAndBackend() throws Exception {
        StandIns.start(app);
        // A wrong source shows nothing and logs no events.
        push("bad1", "simple", null, 0, false, "Other");
        assertEquals(null, Pushes.posted(app, "bad1"));
        push("r1", "simple", null, 0, true, "Smartech");
        // Clearing the shown notifications means the second r1 can only be kept hidden by its
        // repeated trid.
        app.getSystemService(NotificationManager.class).cancelAll();
        push("r1", "simple", null, 0, true, "Smartech");
        assertEquals(null, Pushes.posted(app, "r1"));

        // Waits up to 5 s for the two r1 events to reach the backend.
        for (int i = 0; i < 100 && events(StandIns.push.events(), "r1").size() < 2; i++) {
            Thread.sleep(50);
        }
        // Exactly two events, so the repeated push logs nothing more.
        assertEquals(List.of("pnReceived", "pnDisplayed"), events(StandIns.push.events(), "r1"));
        assertTrue(events(StandIns.push.events(), "bad1").isEmpty());
        List<JSONObject> stored = new ArrayList<>();
        // The same events must also be stored locally in the smtEvents table.
        try (Cursor cursor = new DatabaseWrapper(app).getReadableDatabase().rawQuery("SELECT payload FROM smtEvents", null)) {
            while (cursor.moveToNext()) {
                stored.add(new JSONObject(cursor.getString(0)));
            }
        }
        assertEquals(List.of("pnReceived", "pnDisplayed"), events(stored, "r1"));
    }

    @Test
    public void aPushAfterOneWithoutTextIsParsedAndShown() throws Exception {
        StandIns.start(app);
        Map<String, String> data = new HashMap<>();
        data.put("smtSrc", "Smartech");
        // A flat payload with an empty message and no type; the push after it must still be parsed
        // and shown.
        data.put("data", new JSONObject().put("trid", "e1").put("title", "T e1").put("message", "").toString());
        service.onMessageReceived(new RemoteMessage.Builder("app@push").setData(data).build());
        push("e2", "simple", null, 0, false, "Smartech");
        assertNotNull(Pushes.posted(app, "e2"));
    }

    @Test
    public void nothingIsShownUntilTheBackendHasActivatedTheSdk() throws Exception {
        // The token arrives before StandIns.start, so n1 is pushed before activation and must not
        // be shown.
        service.onNewToken("early-token");
        push("n1", "simple", null, 0, false, "Smartech");
        assertEquals(null, Pushes.posted(app, "n1"));
        StandIns.start(app);
        push("n2", "simple", null, 0, false, "Smartech");
        assertNotNull(Pushes.posted(app, "n2"));

        String sent = "";
        for (int i = 0; i < 100 && !sent.contains("early-token"); i++) {
            Thread.sleep(50);
            sent = StandIns.push.events().toString();
        }
        // The early token is still sent once the backend is up.
        assertTrue(sent, sent.contains("\"pushToken\":\"early-token\""));
    }

    @Test
    public void anEnabledListenerGetsThePayloadInsteadOfANotification() throws Exception {
        StandIns.start(app);
        List<String> received = new ArrayList<>();
        // With a listener set, the raw payload is handed to it and no notification is posted.
        Smartech.getInstance(new WeakReference<>(app)).setNotificationListener((payload, source) -> received.add(payload));
        push("l1", "simple", null, 0, false, "Smartech");
        assertEquals(null, Pushes.posted(app, "l1"));
        assertEquals(1, received.size());
        assertTrue(received.get(0).contains("\"l1\""));
        // Runs any main-looper work the delivery queued before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void collapsedRowsGiveTheLatestDatedRowPerKeyAndRowIdsAreRowIds() throws Exception {
        DatabaseWrapper wrapper = new DatabaseWrapper(app);
        // Rows give trid, collapse key and published date; k1 has three dates and k2 has none.
        Object[][] rows = {{"k1a", "k1", 300L}, {"k1b", "k1", 500L}, {"k1c", "k1", 400L}, {"k2a", "k2", null}};
        for (Object[] row : rows) {
            String payload = "{\"smtSrc\":\"Smartech\",\"data\":{\"trid\":\"" + row[0] + "\",\"title\":\"t\"}}";
            wrapper.getDatabase().execSQL("INSERT INTO pushNotification (tr_id, payload, source, time, collapse, published_date)"
                    + " VALUES (?, ?, '1', 0, ?, ?)", new Object[]{row[0], payload, row[1], row[2]});
        }
        List<String> latest = new ArrayList<>();
        for (NotificationData data : new NotificationTable(wrapper).getUpdatedNotifications("k1, k2")) {
            latest.add(data.getTransactionId());
        }
        // Only k1b, the latest k1 row at 500, comes back; k2, whose row has no date, gives
        // nothing.
        assertEquals(List.of("k1b"), latest);
        try (Cursor cursor = wrapper.rawQuery("SELECT rowid FROM pushNotification WHERE tr_id = 'k1c'", null)) {
            cursor.moveToFirst();
            // getRowIdByTrid must return SQLite's rowid for the row.
            assertEquals(cursor.getInt(0), new NotificationTable(wrapper).getRowIdByTrid("k1c"));
        }
    }
}
