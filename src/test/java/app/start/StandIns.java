package app.start;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.privitia.lecturecapturelib.models.VideoDownloadInfo;
import com.privitia.lecturecapturelib.models.VideoParams;

import java.io.File;
import java.util.Collections;

import app.data.PageDataSource;
import app.json.JsonMapper;
import app.prefs.PreferenceHelper;
import app.util.Prefs;
import stubs.lecture.LectureApi;
import stubs.push.PushBackend;
import us.zoom.proguard.ChatInfoRepository;

/**
 * Starts the stand-in servers (stubs/) on this machine for the start command and the tests, and
 * points the app's settings at them. Each part adds the line that starts its own.
 */
public final class StandIns {
    /** The push SDK's backend, holding this app's id (the manifest's SMT_APP_ID). */
    public static PushBackend push;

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
        LectureApi lectures = LectureApi.start();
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
    }

    /**
     * lecture part: the lectures the API has as downloaded are in the local store as a finished
     * download leaves them (details, notes, bookmarks, slides and cuts; the download's info).
     */
    private static void storeDownloads(Context context, LectureApi lectures) {
        PageDataSource store = new PageDataSource();
        store.open();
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
            info.setFilepathLocal(new File(dir, vid + ".m3u8").getPath());
            store.saveDownloadInfo(info);
        }
        store.close();
    }
}
