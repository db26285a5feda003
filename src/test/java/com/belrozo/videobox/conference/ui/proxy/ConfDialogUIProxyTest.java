/*
 * Robolectric tests that start the conference activity with two other attendees and the local
 * user, then post engine events through the observer registry or change the conference's status
 * and users directly, and check which dialogs, tips and prompts the activity shows or closes.
 * Dialog fragments are looked up by tag in the activity's fragment manager, and plain dialogs
 * through the shadow's latest dialog. Closing a fragment finishes on the main looper, so tests
 * that expect a dialog to be gone call idle() first. The shown helper fails unless the tagged
 * dialog exists and is showing, and only then returns its message text.
 */
package com.belrozo.videobox.conference.ui.proxy;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.conf.CallOutParam;
import com.belrozo.videobox.broadcast.model.pt.PtCommonEvent;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmConfActivity;
import com.belrozo.videobox.conference.ui.dialog.HostKeyVerifyFailedDialog;
import com.belrozo.videobox.conference.ui.dialog.NewIncomingCallDialog;
import com.belrozo.videobox.conference.viewmodel.ConfObserverRegistry;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ui.CallRoomFailInfo;
import com.belrozo.videobox.dialog.ArchiveFailedDialog;
import com.belrozo.videobox.dialog.CannotStartVideoDialog;
import com.belrozo.videobox.dialog.CannotUnmuteDialog;
import com.belrozo.videobox.dialog.conf.PluginHandle;
import com.belrozo.videobox.dialog.conf.PublishOptions;
import com.belrozo.videobox.fragment.WebinarRegisterInfoFragment;
import com.belrozo.videobox.ptapp.PTAppProtos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import us.zoom.proguard.HostBindTelInfo;
import us.zoom.proguard.PtBroadcastMessage;
import us.zoom.proguard.UserVideoKey;
import us.zoom.videomeetings.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The meeting as its activity starts it: Ben Ortiz (host, 1), Chloe Park (2) and Ann, myself (3). */
@RunWith(RobolectricTestRunner.class)
public class ConfDialogUIProxyTest {
    /**
     * The activity under test; its strings are the expected text for resource-based messages.
     */
    private ZmConfActivity meeting;
    /**
     * Used to find each dialog fragment by the tag the activity gives it.
     */
    private FragmentManager fm;
    /**
     * The default conference instance, whose status object and users the tests change to trigger
     * dialogs.
     */
    private ConfInst conf;

    @Before
    public void joinMeeting() {
        // Attendees must be set before the activity is built so that it starts with them in the
        // meeting.
        ConfInstManager.getInstance().setAttendees("Ben Ortiz", "Chloe Park");
        // setup() runs the activity through create, start and resume, so its observers are
        // registered before any test posts an event.
        meeting = Robolectric.buildActivity(ZmConfActivity.class,
                new Intent().putExtra(ZmConfActivity.EXTRA_SCREEN_NAME, "Ann")).setup().get();
        fm = meeting.getSupportFragmentManager();
        conf = ConfInstManager.getInstance().getDefaultConfInst();
    }

    @Test
    public void anEngineEventShowsItsDialog() {
        ConfObserverRegistry.post(ZmConfDialogLiveDataType.SHOW_CANNOT_UNMUTE_DIALOG, true);
        assertEquals(meeting.getString(R.string.zm_msg_cannot_unmute), shown(CannotUnmuteDialog.class.getName()));
    }

    @Test
    public void archiveFailureAndAnAdminComingShowTheirDialogsAndAnAdminLeavingATip() {
        conf.getConfStatusObj().onArchivingFailed(12, true);
        // The tag carries the error code, so error 12 gives the tag ending ":12" and each code
        // gets its own dialog.
        String archive = ArchiveFailedDialog.class.getName() + ":12";
        assertEquals("Archiving of this meeting failed (error 12)", shown(archive));
        // The archive failure dialog cannot be dismissed with the back key.
        assertFalse(((DialogFragment) fm.findFragmentByTag(archive)).isCancelable());

        conf.getConfStatusObj().setAssistantAdminExisting(true);
        assertEquals(meeting.getString(R.string.zm_msg_publish_assistant), shown(PublishOptions.class.getName() + ":assistant"));
        conf.getConfStatusObj().setRemoteAdminExisting(true);
        assertEquals(meeting.getString(R.string.zm_msg_publish_admin), shown(PublishOptions.class.getName() + ":admin"));
        // Clearing the remote admin flag closes the admin dialog and shows a tip instead; idle()
        // lets the fragment removal finish before it is checked.
        conf.getConfStatusObj().setRemoteAdminExisting(false);
        idle();
        assertNull(fm.findFragmentByTag(PublishOptions.class.getName() + ":admin"));
        assertEquals("The remote admin has left", shown(TipMessageType.TIP_REMOTE_ADMIN_LEFT.name()));
    }

    @Test
    public void startVideoPromptSendsLaterOrAsksForTheCameraAndStartsVideoOnceGranted() {
        ConfObserverRegistry.post(ZmConfDialogLiveDataType.SHOW_ASK_START_VIDEO_DLG, R.string.zm_msg_ask_start_video);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(meeting.getString(R.string.zm_msg_ask_start_video), text(prompt, android.R.id.title));
        // button2 is the negative button; it closes the prompt and records exactly one user
        // command in the conference's sent list.
        prompt.findViewById(android.R.id.button2).performClick();
        assertEquals("[77:0]", conf.getSentUserCmds().toString());

        // Posting again while the same dialog object is still held shows it again, so the proxy
        // reuses one prompt rather than making a new one.
        ConfObserverRegistry.post(ZmConfDialogLiveDataType.SHOW_ASK_START_VIDEO_DLG, R.string.zm_msg_ask_start_video);
        assertTrue(prompt.isShowing());
        // The positive button neither turns video on nor asks for the camera at once; the request
        // comes only after the clock moves on.
        prompt.findViewById(android.R.id.button1).performClick();
        assertFalse(conf.getMyself().isVideoOn());
        assertNull(shadowOf(meeting).getLastRequestedPermission());
        // idleFor moves the looper clock 500 ms, which runs the delayed permission request with
        // request code 1015.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1015, shadowOf(meeting).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Video turns on only after the result arrives with the same request code 1015 and a
        // granted camera permission.
        meeting.onRequestPermissionsResult(1015, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(conf.getMyself().isVideoOn());
    }

    @Test
    public void silentViewClosesTheVideoPromptsAndAnAlertOfAKindReplacesTheLast() {
        ConfObserverRegistry.post(ZmConfDialogLiveDataType.SHOW_ASK_START_VIDEO_DLG, R.string.zm_msg_ask_start_video);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The reason code is put into the message, so reason 4 reads "(reason 4)".
        ConfObserverRegistry.post(ZmConfDialogLiveDataType.SHOW_CANNOT_START_VIDEO_DIALOG, 4);
        assertEquals("Your video cannot start now (reason 4).", shown(CannotStartVideoDialog.class.getName()));
        // Switching to silent view closes both video dialogs: the plain prompt and the tagged
        // cannot-start dialog.
        ConfObserverRegistry.post(ZmConfLiveDataType.ON_CONF_VIEW_MODE_CHANGED, ZmConfViewMode.SILENT_VIEW);
        idle();
        assertFalse(prompt.isShowing());
        assertNull(fm.findFragmentByTag(CannotStartVideoDialog.class.getName()));

        // Posting the same command twice shows a new dialog and closes the first, so only one
        // dialog of this kind is showing at any time.
        ConfObserverRegistry.postConfCmd(50, true);
        Dialog firstTimeout = ShadowDialog.getLatestDialog();
        ConfObserverRegistry.postConfCmd(50, true);
        assertNotSame(firstTimeout, ShadowDialog.getLatestDialog());
        assertFalse(firstTimeout.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void audioSelectionShowsOnlyWhileMyAudioIsNotConnected() {
        // With status 1 the command shows no audio selection; with status 0 the same command shows
        // it.
        ConfObserverRegistry.post(ZmConfUICmdType.MY_AUDIO_STATUS_CHANGED, 1);
        ConfObserverRegistry.postConfCmd(38, true);
        idle();
        assertNull(fm.findFragmentByTag(ZmConfActivity.TAG_AUDIO_SELECTION));
        ConfObserverRegistry.post(ZmConfUICmdType.MY_AUDIO_STATUS_CHANGED, 0);
        ConfObserverRegistry.postConfCmd(38, true);
        idle();
        assertEquals(meeting.getString(R.string.zm_msg_audio_selection), shown(ZmConfActivity.TAG_AUDIO_SELECTION));
    }

    @Test
    public void renameTipShowsOnlyForANameIDidNotChoose() {
        // The new name equals the temporary name the user set, so the rename command shows no tip.
        conf.getMyself().setScreenName("Ann B");
        ConfDataHelper.getInstance().setTempScreenName("Ann B");
        // The key names user 3, the local user.
        ConfObserverRegistry.postUserCmd(46, new UserVideoKey(ConfInst.DEFAULT_CONF_INST_TYPE, 3));
        assertNull(fm.findFragmentByTag(TipMessageType.TIP_CHANGE_NAME.name()));

        // A name that differs from the temporary one shows the tip and clears the stored temporary
        // name.
        conf.getMyself().setScreenName("Annie");
        ConfObserverRegistry.postUserCmd(46, new UserVideoKey(ConfInst.DEFAULT_CONF_INST_TYPE, 3));
        assertEquals("Your name was changed to Annie", shown(TipMessageType.TIP_CHANGE_NAME.name()));
        assertEquals("", ConfDataHelper.getInstance().getTempScreenName());
    }

    @Test
    public void audioMergeTipNamesTheCoHostAndOnlyForMyOwnConnection() {
        // User 2 is made co-host so the merge tip can name them.
        conf.getUserById(2).setCoHost(true);
        // A notification about user 1 with the flag off shows no separated tip; one about user 3,
        // the local user, with the flag on shows the merge tip.
        ConfObserverRegistry.post(ZmConfUICmdType.HOST_BIND_TEL_NOTIFICATION, new HostBindTelInfo(2, 1, false));
        assertNull(fm.findFragmentByTag(TipMessageType.TIP_AUDIO_SEPARATED_BY_COHOST.name()));
        ConfObserverRegistry.post(ZmConfUICmdType.HOST_BIND_TEL_NOTIFICATION, new HostBindTelInfo(2, 3, true));
        assertEquals("Chloe Park merged your phone audio with your video", shown(TipMessageType.TIP_AUDIO_MERGED_BY_COHOST.name()));
    }

    @Test
    public void upgradedMeetingClosesTheFreeMeetingAlertAndTellsWhoPaid() {
        ConfObserverRegistry.post(ZmConfDialogLiveDataType.SHOW_ALERT_FREE_MEETING_DIALOG, true);
        // This command with false closes the free meeting alert and shows the paid reminder under
        // its own tag.
        ConfObserverRegistry.postConfCmd(87, false);
        idle();
        assertNull(fm.findFragmentByTag(us.zoom.proguard.FreeMeetingAlertDialog.class.getName()));
        assertEquals(meeting.getString(R.string.zm_msg_conf_host_paid_reminder),
                shown("SimpleMessageDialog.msg_conf_host_paid_reminder"));
    }

    @Test
    public void callEventsFromTheMainAppAreDecodedFromTheirProtobuf() {
        // The invitation's number becomes part of the dialog tag, so 5551234 gives the tag ending
        // ":5551234".
        PTAppProtos.InvitationItem call = new PTAppProtos.InvitationItem(5551234L, "Dora", true);
        ConfObserverRegistry.post(ZmConfDialogLiveDataType.SHOW_NEW_INCOMING_CALL_DIALOG, call);
        String incoming = NewIncomingCallDialog.class.getName() + ":5551234";
        assertEquals("Dora is calling you (meeting 5551234)", shown(incoming));
        // Event type 1 carrying the same serialized invitation closes the matching incoming call
        // dialog.
        ConfObserverRegistry.post(ZmConfUICmdType.PT_COMMON_EVENT, new PtCommonEvent(1, call.toByteArray()));
        idle();
        assertNull(fm.findFragmentByTag(incoming));

        // A payload that does not parse as an invitation is ignored and shows no toast.
        ConfObserverRegistry.post(ZmConfUICmdType.PT_COMMON_EVENT, new PtCommonEvent(2, new byte[] {(byte) 0xFF}));
        assertNull(fm.findFragmentByTag(TipMessageType.TIP_TOAST.name()));
        // Event type 2 with a valid invitation shows a timeout toast naming the caller.
        ConfObserverRegistry.post(ZmConfUICmdType.PT_COMMON_EVENT, new PtCommonEvent(2, call.toByteArray()));
        assertEquals("Dora did not answer in time", shown(TipMessageType.TIP_TOAST.name()));
    }

    @Test
    public void callBackAfterARoomCallFailsAsksTheMainAppToCallOut() {
        ConfObserverRegistry.post(ZmConfDialogLiveDataType.SHOW_CALL_ROOM_FAIL,
                new CallRoomFailInfo(new CallRoomFailInfo.RoomDevice("Room 4", "sip:room4@example.org"), 3));
        // The positive button asks the main app to call the room back; the last broadcast sent is
        // of type 2 and carries the room's address and call type 3.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        PtBroadcastMessage sent = ZmPtBroadCastReceiver.getSent().get(ZmPtBroadCastReceiver.getSent().size() - 1);
        assertEquals(2, sent.getType());
        assertEquals("sip:room4@example.org", ((CallOutParam) sent.getPayload()).getAddress());
        assertEquals(3, ((CallOutParam) sent.getPayload()).getCallType());
        assertEquals("Waiting for Room 4 to join", shown(TipMessageType.TIP_TOAST.name()));
    }

    @Test
    public void hostKeySpinnerEndsWithTheResultAndOnlyAFailureIsShown() {
        // The host key check shows a progress spinner until a result command arrives.
        ConfObserverRegistry.post(ZmConfDialogLiveDataType.SHOW_VERIFY_HOST_KEY_DIALOG, true);
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Result 0 closes the spinner and shows no failure dialog; result 7 shows the failure
        // dialog.
        ConfObserverRegistry.postConfCmd(119, 0L);
        assertFalse(spinner.isShowing());
        assertNull(fm.findFragmentByTag(HostKeyVerifyFailedDialog.class.getName()));
        ConfObserverRegistry.postConfCmd(119, 7L);
        assertEquals(meeting.getString(R.string.zm_msg_host_key_failed), shown(HostKeyVerifyFailedDialog.class.getName()));
    }

    @Test
    public void webinarRegistrationAsksToSignInOrFillsTheFormFromTheStoredEmail() {
        // With true the plugin sign-in dialog is shown instead of the form.
        ConfObserverRegistry.post(ZmConfUICmdType.JB_WEBINAR_NEED_REGISTER, true);
        assertEquals(meeting.getString(R.string.zm_msg_plugin_sign_in), shown(PluginHandle.class.getName()));

        // commit() writes synchronously, so the stored email is there before the next post reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(meeting).edit().putString("email", "ann@example.org").commit();
        ConfObserverRegistry.post(ZmConfUICmdType.JB_WEBINAR_NEED_REGISTER, false);
        // With false the registration form opens filled with the screen name from the launch
        // intent and the stored email.
        Dialog form = ((DialogFragment) fm.findFragmentByTag(WebinarRegisterInfoFragment.class.getName())).requireDialog();
        assertEquals("Ann", text(form, android.R.id.text1));
        assertEquals("ann@example.org", text(form, android.R.id.text2));
    }

    /** The message of the dialog or tip shown under the tag. */
    private String shown(String tag) {
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        // The tag is the assertion message, so a failure names the dialog that was missing or
        // hidden.
        assertTrue(tag, dialog != null && dialog.requireDialog().isShowing());
        return text(dialog.requireDialog(), android.R.id.message);
    }

    private static String text(Dialog dialog, int id) {
        // A view that is missing fails the test with a NullPointerException instead of returning
        // empty text.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock, so delayed
        // tasks such as the camera request do not run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
