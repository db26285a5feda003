package app.start;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.privitia.lecturecapturelib.models.UserProfile;
import com.privitia.lecturecapturelib.models.VideoDownloadInfo;
import com.privitia.lecturecapturelib.models.VideoParams;

import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.PageDataSource;
import app.json.GsonParser;
import app.json.JsonMapper;
import app.lecture.video.VideoActivity;
import app.prefs.PreferenceHelper;
import app.util.Prefs;
import stubs.lecture.LectureApi;
import stubs.live.ChatServer;
import stubs.live.JanusServer;
import stubs.push.PushBackend;
import us.zoom.proguard.ChatInfoRepository;

/**
 * Starts the stand-in servers (stubs/) on this machine for the start command and the tests, and
 * points the app's settings at them. Each part adds the line that starts its own.
 */
public final class StandIns {
    /** The push SDK's backend, holding this app's id (the manifest's SMT_APP_ID). */
    public static PushBackend push;
    /** lecture part: the lecture API and video host. */
    public static LectureApi lectures;
    /** live lecture: the Janus-style gateway and the chat socket server. */
    public static JanusServer janus;
    public static ChatServer chat;

    private StandIns() {
    }

    public static synchronized void start(Context context) throws Exception {
        if (push == null) {
            push = PushBackend.start(Collections.singleton(context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("SMT_APP_ID")));
        }
        PreferenceHelper.getInstance(context, null).putString("SMT_BASE_URL", push.url());
        stubs.player.MediaPlayerStandIn.install(); // player: MediaPlayer plays the media it can read
        // lecture part: the lecture API and video host, at the base URL setting
        lectures = LectureApi.start();
        Prefs.setInstance(context, lectures.baseUrl());
        storeDownloads(context, lectures);
        // conference: two people are in the meeting the engine joins; the chat engine holds a chat,
        // a group with a message and a public channel the user is not in
        ConfInstManager.getInstance().setAttendees("Ben Ortiz", "Chloe Park");
        ChatInfoRepository chats = ChatInfoRepository.getInstance();
        chats.addSession("ben", "Ben Ortiz", false);
        chats.addSession("design", "Design team", true).addMessage("m1", null);
        ChatInfoRepository.Session lobby = chats.addSession("lobby", "Lobby", true);
        lobby.publicChannel = true;
        lobby.member = false;
        // live lecture: the user grants the camera and the microphone the live screen asks for
        Shadows.shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        startLive();
    }

    /**
     * live lecture: the gateway (-Djanus.port, else any free port) with room 1234 (pin "4321") where
     * user 21 publishes a camera, the chat server (-Dchat.port) holding a short chat and a poll with
     * its responses, and the device's front camera.
     */
    private static void startLive() throws Exception {
        if (janus == null) {
            janus = JanusServer.start(Integer.getInteger("janus.port", 0));
            chat = ChatServer.start(Integer.getInteger("chat.port", 0));
            janus.room(1234, "4321");
            janus.feed(1234, "{\"userId\":21,\"userType\":\"6\",\"chatId\":\"Asha\",\"streamType\":\"camera\",\"resolution\":\"hires-16:9\"}");
            chat.hold(new JSONObject("{\"t\":\"chat\",\"s\":\"join\",\"userId\":21,\"userType\":6,\"name\":\"Asha\",\"time\":\"10:41:30 am\"}"));
            chat.hold(new JSONObject("{\"t\":\"chat\",\"s\":\"message\",\"uuid\":\"m1\",\"userId\":21,\"userType\":6,\"name\":\"Asha\",\"text\":\"Is the derivation on slide 3 right?\",\"time\":\"10:42:05 am\"}"));
            chat.hold(new JSONObject("{\"t\":\"poll\",\"s\":\"question\",\"questionid\":5,\"question\":{\"title\":\"Which method converges faster?\",\"answers\":[{\"answer\":\"Newton\"},{\"answer\":\"Bisection\"}],"
                    + "\"response\":[{\"createdByName\":\"Asha\",\"answer\":\"Newton\"},{\"createdByName\":\"Ravi\",\"answer\":\"Newton\"},{\"createdByName\":\"Mei\",\"answer\":\"Bisection\"}]}}"));
        }
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    /**
     * lecture part: the local store and settings as the app leaves them: the signed-in user's
     * profile (as the home screen keeps it), and the lectures the API has as downloaded as a
     * finished download leaves them (details, notes, bookmarks, slides and cuts; the download's
     * info), with the video's playlist and segments in its folder (VideoActivity's and
     * DownloadService's names).
     */
    private static void storeDownloads(Context context, LectureApi lectures) throws IOException {
        PageDataSource store = new PageDataSource();
        store.open();
        try (InputStream in = new URL(lectures.baseUrl() + "/api/user").openStream()) {
            UserProfile profile = new GsonParser().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), UserProfile.class);
            store.saveUserProfile(profile);
            Prefs.saveProfile(context, profile);
        }
        for (long vid : lectures.downloaded()) {
            VideoParams params = new JsonMapper().configure().build().fromJson(lectures.details(vid), VideoParams.class);
            store.saveVideoParams(params);
            store.deleteNotes(vid);
            store.saveNotepads(params.getNotes(), vid);
            store.deleteBookmarks(vid);
            store.saveNotepads(params.getBookmarks(), vid);
            store.saveSlides(params);
            store.saveEditingCoords(params);
            VideoDownloadInfo info = new VideoDownloadInfo();
            info.setVideoid(vid);
            info.setTtid(params.getTtid());
            info.setDownloadId(vid);
            info.setIsDownloaded(1);
            File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), String.valueOf(vid));
            info.setFilepathLocal(VideoActivity.playlistPath(dir.getPath(), vid));
            info.setViews(params.getTapntoggle());
            store.saveDownloadInfo(info);
            List<String> playlist = new ArrayList<>();
            URL variant = new URL(lectures.baseUrl() + "/hls/" + vid + "/240p/index.m3u8");
            byte[] segment;
            try (InputStream in = new URL(variant, "seg0.ts").openStream()) {
                segment = in.readAllBytes();
            }
            dir.mkdirs();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(variant.openStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.startsWith("http")) {
                        line = "seg" + playlist.stream().filter(saved -> saved.endsWith(".ts")).count() + ".ts";
                        Files.write(new File(dir, line).toPath(), segment);
                    }
                    playlist.add(line);
                }
            }
            Files.write(new File(info.getFilepathLocal()).toPath(), playlist);
        }
        store.close();
    }
}
