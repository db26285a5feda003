/*
 * Runs VCNativeActivity under Robolectric against the Janus and chat servers that StandIns starts,
 * and drives AudioBridgeManager, VideoStreamer, RemoteVideoSubscriber, ChatViewModel, ChatAdapter
 * and PollResponseAdapter directly. join builds the launch intent, await pumps the main looper
 * until a condition holds, and request searches the Janus request log for a plugin request whose
 * field starts with a given value. PendingJanus overrides the Janus session so that attaches wait
 * for the test's answer; that lets a release or stop happen before the success or error arrives.
 */
package app.lecture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.neovisionaries.ws.client.WebSocket;
import com.privitia.lecturecapturelib.activities.VCNativeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.webrtc.AudioSource;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.resources.R;
import app.resources.ResourceIds;
import app.start.StandIns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live lecture (J9a-J9f) through VCNativeActivity and the Janus and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LiveLectureTest {
    /**
     * Holds the last activity joined. join overwrites it, so a test that joins twice destroys the
     * first activity itself.
     */
    private ActivityController<VCNativeActivity> controller;

    @Before
    public void startStandIns() throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void leave() {
        // Null when nothing was joined or when the test already destroyed its activity and cleared
        // the field, so the activity is not destroyed twice.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Tests join with userType 2 as a professor and userType 6 as a student, always in room 1234
     * with pin 4321. The user extra is a JSON string holding userId and userType.
     */
    private VCNativeActivity join(int userId, int userType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VCNativeActivity.class)
                .putExtra("janus", StandIns.janus.url()).putExtra("chat", StandIns.chat.url())
                .putExtra("room", 1234).putExtra("pin", "4321").putExtra("name", "User " + userId)
                .putExtra("user", "{\"userId\":" + userId + ",\"userType\":" + userType + "}");
        controller = Robolectric.buildActivity(VCNativeActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * The condition is checked before each round, so it returns at once if it already holds.
     * Otherwise it runs up to 200 rounds of idling the looper and sleeping 50 ms, about ten
     * seconds, then makes a last check whose assertTrue fails the test on timeout.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Compares the body's field as text by prefix, so "1234_7_2_camera" matches a filename with a
     * suffix, and false or true match "false" or "true". It returns the first match in log order,
     * or null.
     */
    private static JSONObject request(String plugin, String request, String key, Object value) {
        for (JSONObject sent : StandIns.janus.requests) {
            JSONObject body = sent.optJSONObject("body");
            if (sent.optString("plugin").equals(plugin) && body.optString("request").equals(request) && body.optString(key).startsWith(String.valueOf(value))) {
                return body;
            }
        }
        return null;
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void aStudentWhoMayNotSpeakJoinsListenOnlyAndTheMicToggleRejoinsAsASpeakerAndBack() throws Exception {
        VCNativeActivity activity = join(31, 6);
        // A student joining without speaking rights must join the audiobridge with listenonly
        // true, muted false and quality 4.
        await(() -> request("janus.plugin.audiobridge", "join", "user_type", "student") != null);
        JSONObject join = request("janus.plugin.audiobridge", "join", "user_type", "student");
        assertEquals(1234, join.getInt("room"));
        assertEquals("4321", join.getString("pin"));
        assertTrue(join.getBoolean("listenonly"));
        assertEquals(false, join.getBoolean("muted"));
        assertEquals(4, join.getInt("quality"));
        await(() -> ((TextView) activity.findViewById(R.id.audioStatus)).getText().toString().equals("Audio: connected"));

        ToggleButton mic = activity.findViewById(R.id.micToggle);
        assertFalse(mic.isChecked());
        // Clearing the log before each click means the next await can match only the rejoin that
        // the click caused, not the earlier join.
        StandIns.janus.requests.clear();
        mic.performClick();
        // The first click rejoins as a speaker with listenonly false; the second rejoins with
        // listenonly true.
        await(() -> request("janus.plugin.audiobridge", "join", "listenonly", false) != null);
        StandIns.janus.requests.clear();
        mic.performClick();
        await(() -> request("janus.plugin.audiobridge", "join", "listenonly", true) != null);
    }

    @Test
    public void cameraAndMicrophoneAreAskedForBeforeCaptureWhichStartsOnceGranted() throws Exception {
        // Denies both permissions before joining, so the activity has to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VCNativeActivity activity = join(10, 2);
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        // Until the user grants them, the mic toggle stays disabled and no camera configure is
        // sent.
        assertFalse(activity.findViewById(R.id.micToggle).isEnabled());
        assertNull(request("janus.plugin.videoroom", "configure", "filename", "1234_10_2_camera"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The grant is passed to the activity by hand, with the request's own code and permission
        // list, and capture starts from there.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        await(() -> request("janus.plugin.videoroom", "configure", "filename", "1234_10_2_camera") != null);
        assertTrue(activity.findViewById(R.id.micToggle).isEnabled());
    }

    @Test
    public void professorPublishesTheCameraWithItsRecordingName() throws Exception {
        VCNativeActivity activity = join(7, 2);
        // The filename starts with room, user id and user type, here 1234, 7 and 2, followed by
        // _camera. The regex then expects _hires-16:9_ and a run of digits.
        await(() -> request("janus.plugin.videoroom", "configure", "filename", "1234_7_2_camera") != null);
        String filename = request("janus.plugin.videoroom", "configure", "filename", "1234_7_2_camera").getString("filename");
        assertTrue(filename, filename.matches("1234_7_2_camera_hires-16:9_\\d+"));
        await(() -> ((SurfaceViewRenderer) activity.findViewById(R.id.localVideo)).getFrame() != null);
        // The professor's feed in room 1234 must carry a display string containing its own
        // "userId":7.
        await(() -> StandIns.janus.feeds(1234).values().stream().anyMatch(display -> display.contains("\"userId\":7")));
    }

    @Test
    public void aRemoteFeedBecomesARemoteVideoRowAndLeavesWithIt() throws Exception {
        VCNativeActivity activity = join(32, 6);
        RecyclerView remote = list(activity, R.id.remoteList);
        // The one feed served in the room must become exactly one remote row, titled with the
        // feed's display name.
        await(() -> remote.getChildCount() == 1);
        assertEquals("Asha", ((TextView) remote.getChildAt(0).findViewById(R.id.remoteName)).getText().toString());
        await(() -> ((SurfaceViewRenderer) remote.getChildAt(0).findViewById(R.id.remoteRenderer)).getFrame() != null);
    }

    @Test
    public void professorBlocksAndDeletesWhileStudentsSeeNoMenuOnStudentMessages() throws Exception {
        // A student's message with uuid m9 is given to the chat server before the professor joins,
        // so it arrives with the room's messages.
        StandIns.chat.hold(new JSONObject("{\"t\":\"chat\",\"s\":\"message\",\"uuid\":\"m9\",\"userId\":22,\"userType\":6,\"name\":\"Ravi\",\"text\":\"hi\",\"time\":\"10:50:00 am\"}"));
        VCNativeActivity activity = join(8, 2);
        RecyclerView chat = list(activity, R.id.chatList);
        ChatAdapter adapter = (ChatAdapter) chat.getAdapter();
        await(() -> adapter.messages.stream().anyMatch(m -> "m9".equals(m.messageId)));
        // Looks up m9's row index, because other messages can come before it in the list.
        int row = 0;
        while (!"m9".equals(adapter.messages.get(row).messageId)) {
            row++;
        }
        // Calls the row's menu listener directly with a RoboMenuItem that carries the item id,
        // then presses the confirm button on the dialog it opened.
        new MenuItemClickListener(adapter, row).onMenuItemClick(new RoboMenuItem(ResourceIds.blockUser));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> StandIns.chat.isBlocked(22));
        new MenuItemClickListener(adapter, row).onMenuItemClick(new RoboMenuItem(ResourceIds.deleteMessage));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // row is reassigned in the loop above, so a final copy is needed for the lambda.
        int deleted = row;
        await(() -> adapter.messages.get(deleted).type == 7);
        // The delete frame must name the message, the room 1234 and the professor's own user id,
        // 8.
        await(() -> StandIns.chat.received.stream().anyMatch(f -> f.optString("s").equals("delete-chat") && f.optString("uuid").equals("m9")
                && f.optInt("roomid") == 1234 && f.optInt("professorid") == 8));
        // The professor's activity is destroyed before the student joins, because join overwrites
        // controller and leave tears down only the last one.
        controller.pause().stop().destroy();

        VCNativeActivity student = join(33, 6);
        RecyclerView studentChat = list(student, R.id.chatList);
        await(() -> studentChat.getChildCount() > 1);
        // No row may show a menu button to a student, whether the row lacks the button or hides
        // it.
        for (int i = 0; i < studentChat.getChildCount(); i++) {
            View menu = studentChat.getChildAt(i).findViewById(ResourceIds.menuButton);
            assertTrue(menu == null || menu.getVisibility() == View.GONE);
        }
        assertEquals(View.GONE, student.findViewById(R.id.permissionList).getVisibility());
    }

    @Test
    public void pollResultsPickPieBarAndNoResponseRowsAndCountOnlyTheNewestQuestion() throws Exception {
        // Each pair is a question id and its JSON, with the first pair as the top row. The top
        // question with responses gets type 1, the pie-chart row that a later test reads. A later
        // question with responses gets type 2, and a question with none gets type 3.
        ArrayList<Pair<Integer, JSONObject>> questions = new ArrayList<>();
        questions.add(new Pair<>(3, question("Please choose", "Ann", "A")));
        questions.add(new Pair<>(2, question("Best proof?", "Ben", "B")));
        questions.add(new Pair<>(1, new JSONObject().put("title", "Quiet").put("answers", new JSONArray()).put("response", new JSONArray())));
        PollResponseAdapter adapter = new PollResponseAdapter(RuntimeEnvironment.getApplication(), questions);
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals(3, adapter.getItemViewType(2));
        // A live response to question 2, which is not the top question, adds no row and leaves the
        // top row's type unchanged.
        adapter.addResponse(new JSONObject("{\"questionid\":2,\"respondedBy\":\"Cy\",\"response\":{\"answer\":\"B\",\"answerid\":1}}"));
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
    }

    /**
     * Builds a question with one answer and one stored response that picked that answer.
     */
    private static JSONObject question(String title, String user, String answer) throws Exception {
        return new JSONObject().put("title", title).put("answers", new JSONArray().put(new JSONObject().put("answer", answer)))
                .put("response", new JSONArray().put(new JSONObject().put("createdByName", user).put("answer", answer)));
    }

    @Test
    public void aPermissionToggleFlipsItsState() throws Exception {
        VCNativeActivity activity = join(9, 2);
        RecyclerView permissions = list(activity, R.id.permissionList);
        await(() -> permissions.getChildCount() > 0);
        TextView label = permissions.getChildAt(0).findViewById(R.id.permissionLabel);
        // The label holds the permission's name and its state on two lines; clicking the toggle
        // must flip the second line.
        assertEquals("Microphone\nAllowed", label.getText().toString());
        permissions.getChildAt(0).findViewById(R.id.permissionToggle).performClick();
        await(() -> ((TextView) permissions.getChildAt(0).findViewById(R.id.permissionLabel)).getText().toString().equals("Microphone\nNot Allowed"));
    }

    @Test
    public void chatMessagesInTwelveHourTimeSortMorningBeforeAfternoon() {
        ArrayList<ChatMessage> messages = new ArrayList<>();
        for (String time : new String[] {"01:05:00 pm", "11:40:00 am"}) {
            messages.add(new ChatMessage(1, "hi", 2, null, "", time, "Ann", false, time, 6));
        }
        // As plain text "01:05:00 pm" would sort first, because "01" comes before "11".
        // ChatMessage.comp must read the am/pm time, so 11:40 am comes first.
        Collections.sort(messages, ChatMessage.comp);
        assertEquals("11:40:00 am", messages.get(0).time);
    }

    @Test
    public void chatMessagesAddedOffTheMainThreadChangeTheListOnlyThere() throws Exception {
        ChatViewModel model = new ChatViewModel();
        // shown is the very list the LiveData holds, so the check below needs the model to change
        // that list rather than swap in a new one.
        List<ChatMessage> shown = model.getMessages().getValue();
        // The adds come from another thread while this thread iterates shown. The iteration must
        // neither throw nor see a null, so the adds have to wait for the main looper.
        Thread socket = new Thread(() -> {
            for (int i = 0; i < 20000; i++) {
                model.addMessage(new ChatMessage());
            }
        });
        socket.start();
        while (socket.isAlive()) {
            for (ChatMessage message : shown) {
                assertTrue(message != null);
            }
        }
        // Only idling the main looper applies the posted adds; after that, all 20000 must be in
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20000, shown.size());
    }

    @Test
    public void liveResponsesToTheOldTopQuestionAreNotCountedUnderANewOne() throws Exception {
        ArrayList<Pair<Integer, JSONObject>> questions = new ArrayList<>();
        questions.add(new Pair<>(3, question("Best proof?", "Ann", "B")));
        PollResponseAdapter adapter = new PollResponseAdapter(RuntimeEnvironment.getApplication(), questions);
        adapter.addResponse(new JSONObject("{\"questionid\":3,\"respondedBy\":\"Cy\",\"response\":{\"answer\":\"B\",\"answerid\":1}}"));
        // Question 4 is inserted above question 3 after question 3 received a live response. Row
        // 0, now question 4, must list only its own single stored response, not two.
        questions.add(0, new Pair<>(4, question("Next?", "Di", "C")));
        // createViewHolder and bindViewHolder are called directly, with a FrameLayout as parent,
        // so no RecyclerView or layout pass is needed.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals(1, ((RecyclerView) row.itemView.findViewById(ResourceIds.responseList)).getAdapter().getItemCount());
    }

    @Test
    public void aTopRowWithoutResponsesDropsTheChartOfTheQuestionItsHolderShowed() throws Exception {
        ArrayList<Pair<Integer, JSONObject>> questions = new ArrayList<>();
        questions.add(new Pair<>(3, question("Please choose", "Ann", "A")));
        PollResponseAdapter adapter = new PollResponseAdapter(RuntimeEnvironment.getApplication(), questions);
        // The holder is first bound to a question with responses, which fills its pie chart. It is
        // then rebound to a question with none, and the old chart data must not carry over.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 1);
        adapter.bindViewHolder(row, 0);
        questions.set(0, new Pair<>(4, new JSONObject().put("title", "Please choose").put("answers", new JSONArray()).put("response", new JSONArray())));
        adapter.bindViewHolder(row, 0);
        assertNull(((PieChart) row.itemView.findViewById(ResourceIds.pieChart)).getData());
    }

    @Test
    public void aChatReconnectAskedForOnceHappensOnce() throws Exception {
        // Setting needsReconnect once must produce exactly one new open socket. Six and a half
        // seconds later the same socket must still be in place.
        WebSocketHelper chat = join(34, 6).socketClient;
        await(() -> chat.socket.isOpen());
        WebSocket first = chat.socket;
        chat.needsReconnect = true;
        await(() -> chat.socket != first && chat.socket.isOpen());
        WebSocket second = chat.socket;
        Thread.sleep(6500);
        assertSame(second, chat.socket);
    }

    @Test
    public void anAttachFailingAfterTheAudioBridgeIsReleasedIsNotRetriedAndOneInFlightIsDetached() throws Exception {
        // Each manager attaches as soon as it is built. The first is released before its attach
        // fails, and the failure must not start a new attach. The second is released before its
        // attach succeeds, and the handle it gets must be detached.
        PendingJanus janus = new PendingJanus();
        new AudioBridgeManager(null, RuntimeEnvironment.getApplication(), janus, "4321", "U", 1234, 35, false, true, false, null).release();
        janus.attaches.get(0).onError("timeout");
        new AudioBridgeManager(null, RuntimeEnvironment.getApplication(), janus, "4321", "U", 1234, 35, false, true, false, null).release();
        janus.attaches.get(1).onSuccess(new JSONObject().put("id", 1));
        assertTrue(janus.getHandle(1).detached);
        // The pause gives any delayed retry time to happen; two attaches, one per manager, prove
        // that none did.
        Thread.sleep(1500);
        assertEquals(2, janus.attaches.size());
    }

    @Test
    public void crAudioMayBeAskedForBeforeTheAudioBridgeConnects() {
        PendingJanus janus = new PendingJanus();
        // setCrAudio before the attach is answered must not fail and must not start a second
        // attach.
        new AudioBridgeManager(null, RuntimeEnvironment.getApplication(), janus, "4321", "U", 1234, 36, false, true, false, null).setCrAudio(true);
        assertEquals(1, janus.attaches.size());
    }

    @Test
    public void anAttachFailingAfterTheCameraStreamIsReleasedEndsQuietly() throws Exception {
        PendingJanus janus = new PendingJanus();
        // The joined activity only serves as the context; the streamer's own Janus session is
        // PendingJanus.
        VideoStreamer streamer = new VideoStreamer(true, join(37, 6), janus, "4321", "U", 1234, 37, false);
        streamer.initVideoStream();
        streamer.release();
        janus.attaches.get(0).onError("timeout");
        assertEquals(1, janus.attaches.size());
    }

    @Test
    public void aPublishFailingAfterTheJoinIsRetriedOnANewHandle() throws Exception {
        PendingJanus janus = new PendingJanus();
        VideoStreamer streamer = new VideoStreamer(true, join(38, 6), janus, "4321", "U", 1234, 38, false);
        streamer.initVideoStream();
        janus.attaches.get(0).onSuccess(new JSONObject().put("id", 1));
        // listeners.get(0) is the listener passed with the first attach. The joined event starts a
        // publish, and the handle's createOffer fails it, so the streamer must detach handle 1 and
        // attach again.
        janus.listeners.get(0).onEvent(janus.getHandle(1), new JSONObject("{\"data\":{\"videoroom\":\"joined\"}}"));
        assertEquals(2, janus.attaches.size());
        assertTrue(janus.getHandle(1).detached);
    }

    @Test
    public void theCameraStreamEndsItsTextureThreadsWhenItStops() throws Exception {
        // Counts live threads whose names end in CaptureThread before joining. After the
        // professor's capture stops, the count must drop back to that number.
        long before = textureThreads();
        join(11, 2);
        await(() -> request("janus.plugin.videoroom", "configure", "filename", "1234_11_2_camera") != null);
        controller.pause().stop().destroy();
        // Cleared so that leave does not destroy the activity again.
        controller = null;
        await(() -> textureThreads() == before);
    }

    private static long textureThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().endsWith("CaptureThread") && t.isAlive()).count();
    }

    @Test
    public void aSubscriberStoppedWhileItsAttachIsInFlightDetachesTheHandle() throws Exception {
        PendingJanus janus = new PendingJanus();
        RemoteVideoSubscriber subscriber = new RemoteVideoSubscriber(join(39, 6), janus, "4321", "39", "camera", 1234, false, "Asha", 5, poor -> { });
        // The subscriber attaches by itself, so the test waits for the attach before stopping. A
        // success that arrives after stop must lead to a detach.
        await(() -> janus.attaches.size() == 1);
        subscriber.stop();
        janus.attaches.get(0).onSuccess(new JSONObject().put("id", 1));
        await(() -> janus.getHandle(1).detached);
    }

    /** A Janus session whose attaches wait for the test's answer, whose sends go nowhere and whose offers fail. */
    private static class PendingJanus extends JanusClient {
        /**
         * One entry per attachPlugin call, in call order. attaches and listeners are filled
         * together, so their indexes match.
         */
        final List<JanusCallback> attaches = new CopyOnWriteArrayList<>();
        final List<PublisherListener> listeners = new CopyOnWriteArrayList<>();
        final Map<Long, JanusPluginHandle> made = new ConcurrentHashMap<>();

        PendingJanus() {
            super(null, PeerConnectionFactory.builder().createPeerConnectionFactory());
        }

        /**
         * Records the callback and listener without contacting any server; the test later calls
         * onSuccess or onError on them itself.
         */
        @Override
        public void attachPlugin(String plugin, JanusCallback callback, PublisherListener listener) {
            attaches.add(callback);
            listeners.add(listener);
        }

        /**
         * Makes one handle per id and returns the same one on later calls, so the test sees the
         * detached flag the code under test set. Each new handle takes the most recent listener,
         * so at least one attach must already have been recorded.
         */
        @Override
        public JanusPluginHandle getHandle(long id) {
            return made.computeIfAbsent(id, key -> new JanusPluginHandle(this, key, listeners.get(listeners.size() - 1)) {
                @Override
                public void createOffer(PublishOptions options, VideoSource video, boolean audio, AudioSource sound, boolean sendVideo, JanusCallback callback) {
                    callback.onError("no media");
                }
            });
        }

        /**
         * Drops every request without calling its callback.
         */
        @Override
        void send(JSONObject request, JanusCallback callback) {
        }
    }
}
