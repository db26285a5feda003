/*
 * Drives SMTInboxAudioPlayerService by calling onStartCommand directly with an action and the
 * message. A local broadcast receiver filtered on the message's trid records each broadcast as
 * "action/maxDuration". The player inside the service is reached by reflection through its
 * audioPlayer and mediaPlayer fields. Its state is read from Robolectric's ShadowMediaPlayer.
 * command lets the main looper run 250 ms of simulated time after each command, while send does
 * not, so a player being prepared stays unprepared.
 */
package inbox.audio;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pritanor.android.inbox.helpers.SMTInboxAudioPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.start.StandIns;
import model.NotificationData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An inbox message's audio, played by SMTInboxAudioPlayerService from its URL. */
@RunWith(RobolectricTestRunner.class)
public class InboxAudioPlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private NotificationData message;
    private ServiceController<SMTInboxAudioPlayerService> service;

    @Before
    public void setUp() throws Exception {
        StandIns.start(app);
        message = new NotificationData.PushNotificationBuilder().setTrId("ia1").setTitle("Talk")
                .setImageUrl(StandIns.push.url() + "/media/tune.m3u8").build();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 marks an extra the broadcast did not carry.
                heard.add(intent.getIntExtra(SMTInboxAudioPlayerService.keyAction, -1) + "/"
                        + intent.getIntExtra(SMTInboxAudioPlayerService.keyMaxDuration, -1));
            }
        }, new IntentFilter("ia1"));
        // Only create() runs. Commands arrive through direct onStartCommand calls.
        service = Robolectric.buildService(SMTInboxAudioPlayerService.class).create();
    }

    /** Sends the service a command: 4 play, 5 pause, 6 stop. */
    private void command(int action) {
        send(action);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** Sends the command without letting the main looper run (a player being prepared stays so). */
    private void send(int action) {
        service.get().onStartCommand(new Intent(app, SMTInboxAudioPlayerService.class).putExtra(SMTInboxAudioPlayerService.keyAction, action)
                .putExtra("Notification", message), 0, 1);
    }

    private MediaPlayer player() {
        // Reads private fields by name, so renaming either field breaks these tests.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(service.get(), "audioPlayer"), "mediaPlayer");
    }

    @Test
    public void playsTheMessageAudioReportingItsProgressUntilStopped() {
        command(4);
        assertEquals("1/2000", heard.get(0));
        assertTrue(heard.contains("3/2000"));
        command(6);
        // The last broadcast after stop carries action 0 and no maximum duration.
        assertEquals("0/-1", heard.get(heard.size() - 1));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void pausedPlayerIsReleasedWhenStopped() {
        command(4);
        command(5);
        // The player is captured before stop so that the test checks the same instance afterwards.
        MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(service.get(), "audioPlayer"), "mediaPlayer");
        command(6);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void tappingPlayAgainWhilePreparingLeavesOnePlayer() {
        // Without idling, the first player is still preparing when play is sent again. That first
        // player must end up released and the second one started.
        send(4);
        MediaPlayer first = player();
        command(4);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
    }

    @Test
    public void anotherMessagePlayedAfterAPausedStopStartsOnlyOncePrepared() {
        command(4);
        command(5);
        command(6);
        // From here on every new shadow player fails the test on a call made in an invalid state,
        // so starting before preparation completes would fail.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // The new trid ia2 falls outside the receiver's filter on ia1, so these broadcasts are not
        // recorded.
        message = new NotificationData.PushNotificationBuilder().setTrId("ia2").setImageUrl(message.getMediaUrl()).build();
        send(4);
        command(4);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
    }

    @Test
    public void fullVolumeReturnsWithFocusAfterDucking() {
        command(4);
        InboxAudioPlayer audio = ReflectionHelpers.getField(service.get(), "audioPlayer");
        // Ducking on a transient loss and then regaining focus must restore the left volume to
        // 1.0.
        audio.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        audio.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1.0f, shadowOf(player()).getLeftVolume(), 0f);
    }
}
