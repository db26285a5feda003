/*
 * Tests the deep link view model against a chat repository filled with a one-to-one chat, a group
 * with a reply thread, a public channel the user has not joined and an encrypted session. Requests
 * are dispatched through the link repository, and the listening view model reports actions,
 * channels and errors as one-time events that taken() reads and marks as handled. Opening a
 * message gives an action that must be consumed; running the looper then checks the thread root
 * and posts the channel. Because each event throttles the next for two seconds, most tests build a
 * fresh listening model before each request.
 */
package com.belrozo.videobox.deeplink;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.ChatProtEventType;
import com.belrozo.videobox.ptapp.UrlLaunchErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;

import us.zoom.proguard.ChannelInfo;
import us.zoom.proguard.ChatInfoRepository;
import us.zoom.proguard.DeepLinkRepository;
import us.zoom.proguard.DeepLinkRequest;
import us.zoom.proguard.DeepLinkStorageRepository;
import us.zoom.proguard.LiveEvent;
import us.zoom.videomeetings.R;

import static com.belrozo.videobox.deeplink.DeepLinkViewModel.ActionType;
import static com.belrozo.videobox.deeplink.DeepLinkViewModel.ErrorType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat engine holds a chat with Ben, the Design group and the public Lobby channel, which the user is not in. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkViewModelTest {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;
    /**
     * The chat and link repositories are shared singletons, so listeners must be unregistered or
     * old models keep getting events.
     */
    private final ChatInfoRepository chats = ChatInfoRepository.getInstance();
    private final DeepLinkRepository links = DeepLinkRepository.getInstance();
    private final DeepLinkStorageRepository storage = new DeepLinkStorageRepository(RuntimeEnvironment.getApplication());
    private DeepLinkViewModel model;

    @Before
    public void setUp() {
        chats.setReady(true);
        chats.addSession("ben", "Ben Ortiz", false);
        // Reply r1 points at m1, which exists; r2 points at an id that no message has, so its
        // thread check fails later.
        chats.addSession("design", "Design", true).addMessage("m1", null).addMessage("r1", "m1").addMessage("r2", "gone");
        ChatInfoRepository.Session lobby = chats.addSession("lobby", "Lobby", true).addMessage("l1", null);
        // A public channel the user is not a member of, which makes a link offer to join it.
        lobby.publicChannel = true;
        lobby.member = false;
        // An encrypted session, which a link cannot open.
        chats.addSession("secret", "Secret", true).encrypted = true;
        model = listening();
    }

    @After
    public void tearDown() {
        // Stops the current model from listening to the shared link repository.
        model.unregisterListener();
    }

    @Test
    public void chatScreenShowsTheChatOrTheErrorALinkResolvesTo() {
        assertEquals("OpenChat ben", resultOfChatScreen("ben"));
        assertEquals("Cannot open the link: NoChat", resultOfChatScreen("nobody"));
    }

    @Test
    public void messageLinkOpensTheMessageAndVerifiesItsThreadRoot() {
        // A link to the reply r1 gives an OpenGroupMessage action that is consumed once; after
        // idle() the channel event names r1 with m1 as its target.
        open(new DeepLinkRequest("design", null, "r1", 1700L));
        DeepLinkViewModel.Action action = taken(model.getActions().getValue());
        assertEquals(ActionType.OpenGroupMessage, action.getActionType());
        assertFalse(action.getNoMessage());
        assertEquals(action, model.consumePendingAction());
        idle();
        ChannelInfo channel = taken(model.getChannels().getValue());
        assertEquals("r1", channel.getChannelId());
        assertEquals("m1", channel.getTargetId());
        assertNull(model.consumePendingAction());

        // A fresh model is needed because a second event within two seconds would be dropped.
        model = listening();
        open(new DeepLinkRequest("design", null, "r2", 1700L));
        model.consumePendingAction();
        idle();
        // The reply whose root is missing fails the thread check and gives InvalidLink.
        assertEquals(ErrorType.InvalidLink, taken(model.getErrors().getValue()));
    }

    @Test
    public void linksThatCannotBeOpenedGiveTheirError() {
        // A message in the one-to-one chat, the encrypted session, an unknown session with a
        // message, and a request with only its second field set all give InvalidLink; an unknown
        // session alone gives NoChannel.
        assertEquals(ErrorType.InvalidLink, errorFor(new DeepLinkRequest("ben", null, "m1", 1700L)));
        assertEquals(ErrorType.InvalidLink, errorFor(new DeepLinkRequest("secret", null, null, 0L)));
        assertEquals(ErrorType.NoChannel, errorFor(new DeepLinkRequest("nobody", null, null, 0L)));
        assertEquals(ErrorType.InvalidLink, errorFor(new DeepLinkRequest("nobody", null, "m9", 1700L)));
        assertEquals(ErrorType.InvalidLink, errorFor(new DeepLinkRequest(null, "design", null, 0L)));
        // Once the user is no longer a member of the group, its link gives NoChat.
        chats.getSession("design").member = false;
        assertEquals(ErrorType.NoChat, errorFor(new DeepLinkRequest("design", null, null, 0L)));
    }

    @Test
    public void launchErrorsMapToTheirErrorTypes() {
        // ACTIVATESESSION gives BrokenLink for an invalid nonce and InvalidLink for a missing
        // message or no code; URLLAUNCHFAILED gives BrokenLink even with the OK code.
        assertEquals(ErrorType.BrokenLink, launchError(ChatProtEventType.PT_CHATPROTOCOL_ACTIVATESESSION, UrlLaunchErrorCode.UrlLaunchError_InValidNonce));
        assertEquals(ErrorType.InvalidLink, launchError(ChatProtEventType.PT_CHATPROTOCOL_ACTIVATESESSION, UrlLaunchErrorCode.UrlLaunchError_MessageNotFound));
        assertEquals(ErrorType.InvalidLink, launchError(ChatProtEventType.PT_CHATPROTOCOL_ACTIVATESESSION, null));
        assertEquals(ErrorType.BrokenLink, launchError(ChatProtEventType.PT_CHATPROTOCOL_URLLAUNCHFAILED, UrlLaunchErrorCode.UrlLaunchError_OK));
    }

    @Test
    public void joiningAPublicChannelOpensTheLinkedMessageAfterTheJoin() {
        open(new DeepLinkRequest("lobby", null, "l1", 1700L));
        DeepLinkViewModel.Action join = taken(model.getActions().getValue());
        assertEquals(ActionType.OpenJoinPublicChannel, join.getActionType());
        assertEquals("Lobby", join.getGroupName());

        // Checking access joins the channel and turns the pending action into opening the linked
        // message.
        model.checkSessionAccess("lobby");
        assertTrue(chats.getSession("lobby").member);
        assertEquals(ActionType.OpenGroupMessage, model.consumePendingAction().getActionType());
        idle();
        assertEquals("l1", taken(model.getChannels().getValue()).getChannelId());
    }

    @Test
    public void aSecondEventWithinTwoSecondsIsDropped() {
        open(new DeepLinkRequest("ben", null, null, 0L));
        assertEquals(ActionType.OpenChat, taken(model.getActions().getValue()).getActionType());
        open(new DeepLinkRequest("design", null, null, 0L));
        // The second request is dropped, so the value is still the first event, already handled,
        // and returns null.
        assertNull(model.getActions().getValue().getContentIfNotHandled());
    }

    @Test
    public void waitsForTheChatEngineAboutFiveSecondsThenGivesUp() {
        chats.setReady(false);
        open(new DeepLinkRequest("design", null, null, 0L));
        // While the chat engine is not ready no action is given; once it is ready the waiting
        // request is answered within the next second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(model.getActions().getValue());
        chats.setReady(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ActionType.OpenGroupChat, taken(model.getActions().getValue()).getActionType());

        chats.setReady(false);
        model = listening();
        open(new DeepLinkRequest("design", null, null, 0L));
        // After 4.9 seconds of waiting there is still no error; one more second passes the limit
        // and gives Unknown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(model.getErrors().getValue());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ErrorType.Unknown, taken(model.getErrors().getValue()));
    }

    @Test
    public void onboardingShowsForAWeekUntilLinksHaveBeenUsedForADay() {
        assertTrue(model.shouldShowOnboarding());
        // Recording the first use alone keeps the onboarding showing.
        model.recordFirstUse();
        assertTrue(model.shouldShowOnboarding());
        long now = System.currentTimeMillis();
        // A first use two days ago hides the onboarding.
        storage.setDate("DEEPLINK_NEW_FIRST_ESTABLISH", new Date(now - 2 * DAY));
        assertFalse(model.shouldShowOnboarding());
        // A first show eight days ago hides it even when the first use is now.
        storage.setDate("DEEPLINK_NEW_FIRST_SHOW", new Date(now - 8 * DAY));
        storage.setDate("DEEPLINK_NEW_FIRST_ESTABLISH", new Date(now));
        assertFalse(model.shouldShowOnboarding());
    }

    private String resultOfChatScreen(String sessionId) {
        // Builds the chat screen for one session id and reads the text it shows once the looper
        // has run.
        DeepLinkChatActivity screen = Robolectric.buildActivity(DeepLinkChatActivity.class,
                new Intent().putExtra(DeepLinkChatActivity.EXTRA_SESSION_ID, sessionId)).setup().get();
        idle();
        return ((TextView) screen.findViewById(R.id.txtDeepLinkResult)).getText().toString();
    }

    /** A fresh view model listening for links (each event throttles the next for two seconds). */
    private DeepLinkViewModel listening() {
        // Unregisters the old model first so only one model listens at a time.
        if (model != null) {
            model.unregisterListener();
        }
        DeepLinkViewModel listener = new DeepLinkViewModel(links, chats, storage);
        listener.registerListener();
        return listener;
    }

    private void open(DeepLinkRequest request) {
        // Every request goes out with the OK code; idle() delivers it to the listener.
        links.dispatch(ChatProtEventType.PT_CHATPROTOCOL_ACTIVATESESSION, request, UrlLaunchErrorCode.UrlLaunchError_OK);
        idle();
    }

    private ErrorType errorFor(DeepLinkRequest request) {
        model = listening();
        open(request);
        return taken(model.getErrors().getValue());
    }

    private ErrorType launchError(ChatProtEventType type, UrlLaunchErrorCode code) {
        model = listening();
        links.dispatch(type, new DeepLinkRequest("ben", null, null, 0L), code);
        idle();
        return taken(model.getErrors().getValue());
    }

    private static <T> T taken(LiveEvent<T> event) {
        // Marks the event handled, so a second call on the same event returns null; a null event
        // fails with a NullPointerException.
        return event.getContentIfNotHandled();
    }

    private static void idle() {
        // Runs only the tasks already due, leaving the clock where it is.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
