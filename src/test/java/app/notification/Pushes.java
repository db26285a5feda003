package app.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.start.StandIns;
import com.pritanor.android.SMTDeeplinkActivity;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: hands push payloads to the app's push service as the transport does, and reads what followed. */
public final class Pushes {
    private Pushes() {
    }

    /** Pushes {smtSrc: Smartech, data: fields} (title "T trid", message "M trid" unless given). */
    public static void push(Application app, String trid, JSONObject fields) throws Exception {
        fields.put("trid", trid);
        if (!fields.has("title")) {
            fields.put("title", "T " + trid).put("message", "M " + trid);
        }
        if (!fields.has("actionButton")) {
            fields.put("actionButton", new org.json.JSONArray());
        }
        RemoteMessage message = new RemoteMessage.Builder("app@push")
                .addData("smtSrc", "Smartech").addData("data", fields.toString()).build();
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(message);
    }

    /** The posted notification titled "T trid", or null. */
    public static Notification posted(Application app, String trid) {
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (("T " + trid).equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    /** Sends a notification's tap; from Android 12 it opens SMTDeeplinkActivity, which hands it to the receiver. */
    public static void tap(Application app, PendingIntent intent, Intent fillIn) throws Exception {
        intent.send(app, 0, fillIn);
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null && started.getComponent().getClassName().equals(SMTDeeplinkActivity.class.getName())) {
            Robolectric.buildActivity(SMTDeeplinkActivity.class, started).create();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the events about trid that reached the backend, once count of them have (or after 5 s). */
    public static List<String> events(String trid, int count) throws Exception {
        List<String> names = Collections.emptyList();
        for (int i = 0; i < 100 && names.size() < count; i++) {
            names = new ArrayList<>();
            for (JSONObject event : StandIns.push.events()) {
                if (trid.equals(event.getJSONObject("payload").optString("trid"))) {
                    names.add(event.getString("eventName"));
                }
            }
            Thread.sleep(names.size() < count ? 50 : 0);
        }
        return names;
    }

    /** The source types that the events about trid which reached the backend carry. */
    public static Set<Integer> sourceTypes(String trid) throws Exception {
        Set<Integer> types = new HashSet<>();
        for (JSONObject event : StandIns.push.events()) {
            if (trid.equals(event.getJSONObject("payload").optString("trid"))) {
                types.add(event.getJSONObject("payload").getInt("sourceType"));
            }
        }
        return types;
    }
}
