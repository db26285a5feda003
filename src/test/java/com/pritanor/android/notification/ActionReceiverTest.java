/*
 * Drives posted notifications end to end. Each test pushes a JSON payload through the Pushes
 * helpers, reads the notification back by its trid, then fires its content, action or delete
 * PendingIntent or clicks inside its inflated RemoteViews. It then checks what was started,
 * whether the notification is still posted, which events were recorded for that trid and which
 * source types they carry. The audio tests also build SMTMusicService from the intent that the
 * play button started and send it start commands directly.
 */
package com.pritanor.android.notification;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;


import com.pritanor.android.notification.audio.SMTMusicService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.List;
import java.util.Set;

import app.resources.R;
import app.start.StandIns;
import model.NotificationData;

import static app.notification.Pushes.events;
import static app.notification.Pushes.posted;
import static app.notification.Pushes.push;
import static app.notification.Pushes.sourceTypes;
import static app.notification.Pushes.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taps, buttons, dismissal and audio playback of posted notifications, through SMTPNActionReceiver. */
@RunWith(RobolectricTestRunner.class)
public class ActionReceiverTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Every Pushes helper below takes this application, and StandIns.start runs on it before
        // each test.
        app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
    }

    @Test
    public void tappingTheBodyOpensTheDeepLinkAndTracksTheClick() throws Exception {
        push(app, "tap1", new JSONObject().put("type", "simple").put("deeplink", "app://lecture/5"));
        tap(app, posted(app, "tap1").contentIntent, null);

        assertEquals("app://lecture/5", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(posted(app, "tap1"));
        // Only that pnClicked is present is checked, not its place among the events.
        assertTrue(events("tap1", 3).contains("pnClicked"));
        // The set of source types recorded for this trid must be exactly {1}.
        assertEquals(Set.of(1), sourceTypes("tap1"));

        JSONArray slides = new JSONArray().put(new JSONObject().put("imgTitle", "S1").put("imgDeeplink", "app://slide/1"))
                .put(new JSONObject().put("imgTitle", "S2").put("imgDeeplink", "app://slide/2"));
        push(app, "car1", new JSONObject().put("type", "carousel_landscape").put("deeplink", "app://lecture/6").put("carousel", slides));
        // The RemoteViews is applied to a throwaway FrameLayout so its click handlers can be
        // triggered; after next is clicked and the looper idles, the notification is read again
        // for its new content intent.
        posted(app, "car1").contentView.apply(app, new FrameLayout(app)).findViewById(R.id.carouselNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(app, posted(app, "car1").contentIntent, null);
        // After one next, the tap opens the second slide's imgDeeplink instead of the payload's
        // deeplink.
        assertEquals("app://slide/2", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(posted(app, "car1"));
        assertTrue(events("car1", 3).contains("pnClicked"));
    }

    @Test
    public void replyButtonSendsTheTypedTextAndRepostsTheReplyMessage() throws Exception {
        JSONObject reply = new JSONObject().put("actionName", "Answer").put("aTyp", NotificationActionType.REPLY.getValue())
                .put("actionDeeplink", "app://reply").put("config", new JSONObject().put("resp", "Thanks, noted"));
        push(app, "rep1", new JSONObject().put("type", "simple").put("actionButton", new JSONArray().put(reply)));
        Notification.Action button = posted(app, "rep1").actions[0];
        // The button is titled Reply although the payload names the action Answer.
        assertEquals("Reply", button.title.toString());

        Intent typed = new Intent();
        Bundle text = new Bundle();
        text.putCharSequence("key_text_reply", "See you at five");
        // addResultsToIntent puts the typed text under key_text_reply, the way the system fills in
        // the intent for an inline reply.
        android.app.RemoteInput.addResultsToIntent(button.getRemoteInputs(), typed, text);
        tap(app, button.actionIntent, typed);

        // After the reply the same trid is posted again, with the config's resp text as its big
        // text.
        assertEquals("Thanks, noted", posted(app, "rep1").extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertTrue(events("rep1", 4).contains("pnReply"));
        for (JSONObject event : StandIns.push.events()) {
            // Only pnReply events are checked for the typed text, stored under payload.pnReply.
            if (event.getString("eventName").equals("pnReply")) {
                assertEquals("See you at five", event.getJSONObject("payload").getString("pnReply"));
            }
        }
    }

    @Test
    public void swipingAwayTracksTheDismissalAndDeletesTheDownloadedPicture() throws Exception {
        push(app, "dis1", new JSONObject().put("type", "image").put("image", StandIns.push.url() + "/media/banner.png"));
        PendingIntent delete = posted(app, "dis1").deleteIntent;
        // The notification data is read from the delete intent before sending, to learn where the
        // picture was downloaded.
        NotificationData data = shadowOf(delete).getSavedIntent().getParcelableExtra("notificationParcel");
        assertTrue(new File(data.getMediaLocalPath()).isFile());

        delete.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(data.getMediaLocalPath()).exists());
        // A dismissal records exactly these three events in this order.
        assertEquals(List.of("pnReceived", "pnDisplayed", "pnDismissed"), events("dis1", 3));
        assertEquals(Set.of(1), sourceTypes("dis1"));
    }

    @Test
    public void playButtonPlaysTheAudioInTheMusicServiceAndCloseDeletesIt() throws Exception {
        push(app, "aud1", new JSONObject().put("type", "audio").put("image", StandIns.push.url() + "/media/tune.m3u8"));
        View player = posted(app, "aud1").contentView.apply(app, new FrameLayout(app));
        player.findViewById(R.id.playPause).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The play click starts SMTMusicService with the notification data, whose media path
        // already holds the downloaded file.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SMTMusicService.class.getName(), start.getComponent().getClassName());
        NotificationData data = start.getParcelableExtra("notificationParcel");
        assertTrue(new File(data.getMediaPath()).isFile());
        // The service is built from the captured intent and given start id 1; it must go to the
        // foreground with a notification showing the pause drawable.
        SMTMusicService service = Robolectric.buildService(SMTMusicService.class, start).create().startCommand(0, 1).get();
        Notification playing = shadowOf(service).getLastForegroundNotification();
        assertNotNull(playing);
        ImageView button = playing.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.playPause);
        assertEquals(R.drawable.push_pause, shadowOf(button.getDrawable()).getCreatedFromResId());

        // Close inside the playing notification deletes the downloaded media and removes the
        // original notification.
        playing.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(data.getMediaPath()).exists());
        assertNull(posted(app, "aud1"));
    }

    /** Pushes an audio notification, taps its play button and returns the start of the music service. */
    private Intent playIntent(String trid) throws Exception {
        push(app, trid, new JSONObject().put("type", "audio").put("image", StandIns.push.url() + "/media/tune.m3u8"));
        posted(app, trid).contentView.apply(app, new FrameLayout(app)).findViewById(R.id.playPause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void aNewAudioWhoseFileIsMissingIsNotShownPlayingAndTheServiceLeavesTheForeground() throws Exception {
        Intent first = playIntent("aud2");
        Intent second = playIntent("aud3");
        // The first intent starts the service; the second push's file is deleted before its start
        // command, id 2, reaches the same service.
        ServiceController<SMTMusicService> service = Robolectric.buildService(SMTMusicService.class, first).create().startCommand(0, 1);
        NotificationData missing = second.getParcelableExtra("notificationParcel");
        assertTrue(new File(missing.getMediaPath()).delete());
        service.withIntent(second).startCommand(0, 2);

        assertFalse(missing.isPlaying());
        // With the new file missing, the service must stop being foreground.
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }
}
