/*
 * The live lecture (virtual classroom) screen, started by intent with the Janus gateway URL
 * ("janus"), the room ("room", int) and its "pin", the chat socket URL ("chat"), the signed-in
 * user ("user", UserProfile JSON) and the name shown to others ("name"); "can_speak" lets a
 * student speak, "camera" publishes the camera (default: professors). It hosts the chat list, the
 * remote video list, poll results and (for professors) the permission toggles; once the Janus
 * session is up and the camera and microphone are granted (asked for then, if they are not) it
 * starts the audio bridge, camera publishing and remote subscriptions, and the microphone toggle
 * mutes and unmutes the audio bridge. Chat socket frames ({"t","s",...}) add chat rows, mark
 * deleted ones and feed poll results.
 */
package com.privitia.lecturecapturelib.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioPlaybackCaptureConfiguration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.privitia.lecturecapturelib.models.UserProfile;
import com.privitia.lecturecapturelib.vcnative.PermissionModel;

import org.json.JSONObject;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;
import org.webrtc.audio.JavaAudioDeviceModule;

import java.util.ArrayList;
import java.util.List;

import app.lecture.AudioBridgeManager;
import app.lecture.ChatAdapter;
import app.lecture.ChatMessage;
import app.lecture.ChatViewModel;
import app.lecture.EglContextHolder;
import app.lecture.JanusCallback;
import app.lecture.JanusClient;
import app.lecture.OnItemClickListener;
import app.lecture.PermissionAdapter;
import app.lecture.PlaybackCaptureListener;
import app.lecture.PollResponseAdapter;
import app.lecture.RemoteItem;
import app.lecture.RemoteSession;
import app.lecture.RemoteViewAdapter;
import app.lecture.RemoteViewModel;
import app.lecture.VideoStreamer;
import app.lecture.WebSocketHelper;
import app.resources.R;

/**
 * The activity is the callback target for three sources: taps on remote videos, private messages
 * from the chat adapter, and playback-capture events, whose screen audio it passes to the audio
 * bridge.
 */
public class VCNativeActivity extends AppCompatActivity implements OnItemClickListener,
        ChatAdapter.OnPrivateMessageListener, ChatAdapter.MessageActionListener, PlaybackCaptureListener {
    /**
     * This request code is how onRequestPermissionsResult recognises the answer to the media
     * permission request made in startMedia.
     */
    private static final int REQUEST_MEDIA = 1;
    /**
     * Both permissions are always requested together in this order, so onRequestPermissionsResult
     * expects exactly two results, camera first.
     */
    private static final String[] MEDIA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Set in onCreate and cleared in onDestroy. If a second screen opens, it overwrites this
     * reference, and the first screen's onDestroy then clears it.
     */
    public static VCNativeActivity instance;
    public WebSocketHelper socketClient;
    /**
     * Written only by onResume and onPause; nothing in this class reads it.
     */
    public boolean isPaused;

    /**
     * Parsed once in onCreate from the "user" extra. Every later step relies on it, and in this
     * class a user type of 2 means professor.
     */
    UserProfile user;
    JavaAudioDeviceModule audioDevice;
    JanusClient janus;
    AudioBridgeManager audioBridge;
    /**
     * audioBridge, videoStreamer and remoteSession stay null until startMedia succeeds, which is
     * why onDestroy null-checks them.
     */
    VideoStreamer videoStreamer;
    RemoteSession remoteSession;
    ChatViewModel chatViewModel;
    RemoteViewModel remoteViewModel;
    ChatAdapter chatAdapter;
    RemoteViewAdapter remoteAdapter;
    PollResponseAdapter pollAdapter;
    /**
     * Newest poll first; each pair holds the question id and the question JSON. pollAdapter is
     * given this same list object, so onChatFrame only has to add to it and notify.
     */
    final ArrayList<Pair<Integer, JSONObject>> polls = new ArrayList<>();
    /**
     * Filled with four toggles in onCreate, with types 0 to 3.
     */
    final ArrayList<PermissionModel> permissions = new ArrayList<>();
    private SurfaceViewRenderer localVideo;
    private TextView audioStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before any view or socket is set up.
        instance = this;
        setContentView(R.layout.activity_live_lecture);
        Intent intent = getIntent();
        user = new Gson().fromJson(intent.getStringExtra("user"), UserProfile.class);
        // Defaults to 0 when the extra is absent; onRequestPermissionsResult reads it again with
        // the same default.
        int room = intent.getIntExtra("room", 0);
        localVideo = findViewById(R.id.localVideo);
        audioStatus = findViewById(R.id.audioStatus);

        // ViewModelProvider keeps the chat and remote lists across configuration changes of this
        // activity.
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        RecyclerView chatList = list(R.id.chatList, RecyclerView.VERTICAL);
        chatAdapter = new ChatAdapter(room, intent.getStringExtra("token"), null, user, chatViewModel.getMessages().getValue(), this, this, this, chatList);
        chatList.setAdapter(chatAdapter);
        // Unlike the remote list below, this observer only refreshes the adapter and never hands
        // it the new list.
        chatViewModel.getMessages().observe(this, messages -> chatAdapter.notifyDataSetChanged());

        remoteViewModel = new ViewModelProvider(this).get(RemoteViewModel.class);
        remoteAdapter = new RemoteViewAdapter(this, remoteViewModel.getMessages().getValue(), this);
        list(R.id.remoteList, RecyclerView.HORIZONTAL).setAdapter(remoteAdapter);
        // setMessages always receives a freshly built list, so the adapter's items are replaced
        // before it is refreshed.
        remoteViewModel.getMessages().observe(this, items -> {
            remoteAdapter.items = items;
            remoteAdapter.notifyDataSetChanged();
        });

        pollAdapter = new PollResponseAdapter(this, polls);
        list(R.id.pollList, RecyclerView.VERTICAL).setAdapter(pollAdapter);

        socketClient = WebSocketHelper.getInstance(intent.getStringExtra("chat"), user.getUserId(), this);
        if (socketClient.socket != null) {
            // The listener is attached only when the helper already has a socket. Frames arrive on
            // the socket's thread and are moved to the UI thread, because onChatFrame touches
            // adapters.
            socketClient.socket.addListener(new WebSocketAdapter() {
                @Override
                public void onTextMessage(WebSocket websocket, String text) {
                    runOnUiThread(() -> onChatFrame(text));
                }
            });
            socketClient.startKeepAlive();
        }

        // One toggle for each type from 0 to 3. The adapter gets socketClient, and the list is
        // visible only to professors (user type 2).
        for (int type = 0; type < 4; type++) {
            PermissionModel permission = new PermissionModel();
            permission.type = type;
            permissions.add(permission);
        }
        RecyclerView permissionList = list(R.id.permissionList, RecyclerView.HORIZONTAL);
        permissionList.setAdapter(new PermissionAdapter(permissions, this, socketClient));
        permissionList.setVisibility(user.getUserType() == 2 ? View.VISIBLE : View.GONE);

        // Initialization must come before any factory is built. The same audio device module goes
        // into the factory and, later, into AudioBridgeManager.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this).createInitializationOptions());
        audioDevice = JavaAudioDeviceModule.builder(this).createAudioDeviceModule();
        janus = new JanusClient(intent.getStringExtra("janus"),
                PeerConnectionFactory.builder().setAudioDeviceModule(audioDevice).createPeerConnectionFactory());
        // Janus callbacks are moved to the UI thread. Success starts the media, and failure only
        // logs and shows the audio as disconnected.
        janus.connect(new JanusCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                runOnUiThread(() -> startMedia(intent, room));
            }

            @Override
            public void onError(String error) {
                Log.v("LIVE_LECTURE", "Janus: " + error);
                runOnUiThread(() -> setAudioConnected(false));
            }
        });
    }

    /**
     * Sets a non-reversed linear layout on the list with the given orientation and returns it, so
     * callers can attach an adapter.
     */
    private RecyclerView list(int id, int orientation) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        return list;
    }

    /**
     * Asks for the camera and the microphone when they are not granted; else joins the audio
     * bridge, publishes the camera where asked, follows the room's feeds and enables the mic toggle.
     */
    private void startMedia(Intent intent, int room) {
        // The Janus callback can arrive after the screen has begun closing; starting media then
        // would build sessions that onDestroy has already passed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // A single missing permission is enough to request both and stop here; startMedia runs
        // again from onRequestPermissionsResult once both are granted.
        for (String permission : MEDIA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, MEDIA_PERMISSIONS, REQUEST_MEDIA);
                return;
            }
        }
        boolean professor = user.getUserType() == 2;
        String pin = intent.getStringExtra("pin"), name = intent.getStringExtra("name");
        // professor and its negation are passed as two separate flags; can_speak defaults to
        // false.
        audioBridge = new AudioBridgeManager(this, this, janus, pin, name, room, user.getUserId(), professor,
                intent.getBooleanExtra("can_speak", false), !professor, audioDevice);
        // The default is the user's role. For example, a student without a "camera" extra does not
        // publish, while a professor does unless camera is false.
        if (intent.getBooleanExtra("camera", professor)) {
            videoStreamer = new VideoStreamer(true, this, janus, pin, name, room, user.getUserId(), professor);
            // The stream is set up only if capture actually started.
            if (videoStreamer.startCapture()) {
                videoStreamer.initVideoStream();
            }
        }
        remoteSession = new RemoteSession(this, janus, pin, room, user.getUserId());
        remoteSession.start();
        ToggleButton mic = findViewById(R.id.micToggle);
        // The mic starts checked for professors. The listener is attached afterwards, so this
        // initial state does not call mute or unmute.
        mic.setChecked(professor);
        mic.setEnabled(true);
        // After this point, every toggle maps directly to the audio bridge: checked unmutes and
        // unchecked mutes.
        mic.setOnCheckedChangeListener((button, on) -> {
            if (on) {
                audioBridge.unmute();
            } else {
                audioBridge.mute();
            }
        });
    }

    /** Starts the media once the camera and the microphone are both granted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If either permission is denied, nothing happens: the media is not started and no new
        // request is made.
        if (requestCode == REQUEST_MEDIA && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // The intent is read again because the original startMedia arguments are not kept.
            startMedia(getIntent(), getIntent().getIntExtra("room", 0));
        }
    }

    /** One frame of the chat socket: a message, a join, a deleted message, a poll or a poll response. */
    void onChatFrame(String text) {
        try {
            // A frame that fails to parse, or any exception while handling one, is logged and the
            // frame is dropped.
            JSONObject frame = new JSONObject(text);
            // optString returns an empty string when "s" is missing, so frames with no kind or an
            // unknown kind match no branch and are ignored.
            String kind = frame.optString("s");
            int from = frame.optInt("userId");
            if (kind.equals("message")) {
                // The row type is 0 for the user's own messages and 2 for others'. For example,
                // userId 7 from user 7 gives 0, and from user 7 to user 9 it gives 2. Joins use
                // type 4.
                chatViewModel.addMessage(new ChatMessage(from, frame.optString("text"), from == user.getUserId() ? 0 : 2, null,
                        frame.optString("name"), frame.optString("time"), frame.optString("name"), false, frame.optString("uuid"), frame.optInt("userType")));
            } else if (kind.equals("join")) {
                chatViewModel.addMessage(new ChatMessage(from, frame.optString("name") + " joined", 4, null, "", frame.optString("time"), frame.optString("name"), false, "", frame.optInt("userType")));
            } else if (kind.equals("delete-chat")) {
                chatAdapter.markMessageDeleted(frame.optString("uuid"));
            } else if (kind.equals("question")) {
                // Inserting at index 0 keeps the newest question at the top of the poll list.
                polls.add(0, new Pair<>(frame.optInt("questionid"), frame.optJSONObject("question")));
                pollAdapter.notifyDataSetChanged();
            } else if (kind.equals("response")) {
                pollAdapter.addResponse(frame);
            }
        } catch (Exception e) {
            Log.v("LIVE_LECTURE", "chat frame: " + e);
        }
    }

    /**
     * May be called off the UI thread. The item is returned at once, while the copy of the
     * adapter's items and the add run later on the UI thread.
     */
    public RemoteItem addRemoteVideo(VideoTrack track, boolean mirror, Boolean audioEnabled, String displayName, String streamName, long trackId) {
        RemoteItem item = new RemoteItem(track, displayName, mirror, streamName, trackId);
        runOnUiThread(() -> {
            List<RemoteItem> items = new ArrayList<>(remoteAdapter.items);
            items.add(item);
            remoteViewModel.setMessages(items);
        });
        return item;
    }

    public void removeRemoteVideo(RemoteItem item) {
        List<RemoteItem> items = new ArrayList<>(remoteAdapter.items);
        // Removal is by equality. A null item, or one not in the list, leaves the list unchanged.
        if (item != null && items.remove(item)) {
            remoteViewModel.setMessages(items);
        }
    }

    public void setLocalVideoTrack(VideoTrack track) {
        runOnUiThread(() -> {
            // The renderer is initialised on every call, on the UI thread, before the track is
            // attached as its sink.
            localVideo.init(EglContextHolder.getEglBaseContext(), null);
            track.addSink(localVideo);
        });
    }

    public void onVideoStreamStopped() {
        runOnUiThread(() -> localVideo.clearImage());
    }

    public void setAudioConnected(boolean connected) {
        // The text changes on the UI thread, so the Janus error path can call this from any
        // thread.
        runOnUiThread(() -> audioStatus.setText(connected ? R.string.live_audio_connected : R.string.live_audio_disconnected));
    }

    /** A tapped remote video moves to the front of the list. */
    @Override
    public void onItemClick(RemoteItem item) {
        // Moves the tapped item to the front: with A, B, C, tapping C gives C, A, B. A tapped item
        // that is not in the list changes nothing.
        List<RemoteItem> items = new ArrayList<>(remoteAdapter.items);
        if (item != null && items.remove(item)) {
            items.add(0, item);
            remoteViewModel.setMessages(items);
        }
    }

    @Override
    public void onPrivateMessage(ChatMessage message) {
        Toast.makeText(this, getString(R.string.live_private_message) + ": " + message.sender, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCaptureConfigured(AudioPlaybackCaptureConfiguration config) {
        // Passes the capture configuration to the audio bridge with the flag on; onCaptureStopped
        // clears both.
        audioBridge.setScreenAudio(config, true);
    }

    @Override
    public void onCaptureStopped() {
        // This assumes startMedia has already created the bridge.
        audioBridge.setScreenAudio(null, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again on every resume, so it is true only between onPause and the next onResume.
        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onDestroy() {
        // The media sessions are released before janus, which they were built on, is destroyed.
        // The static instance is cleared last.
        super.onDestroy();
        if (audioBridge != null) {
            audioBridge.release();
        }
        if (videoStreamer != null) {
            videoStreamer.release();
        }
        if (remoteSession != null) {
            remoteSession.stop();
        }
        janus.destroy();
        socketClient.close();
        instance = null;
    }
}
