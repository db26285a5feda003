/*
 * The lecture API at the base URL of Prefs: video details, play paths, lists for the home screen
 * and the lecture tabs (topic, questions, recorded chat), the user's profile, the notes, bookmarks
 * and questions the user adds, and the reports the players post (watch progress, playback errors,
 * download status). One instance; calls go through HttpClient, so every callback runs on the main
 * thread.
 */
package app.util;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ArrayCallback;
import app.callback.JsonCallback;
import app.callback.StringCallback;
import app.core.AppContext;
import app.network.HttpClient;

public final class ApiClient {

    private static ApiClient instance;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    private ApiClient() {
    }

    private static Context context() {
        return AppContext.get();
    }

    private static String api(String path) {
        return Prefs.getBaseUrl(context()) + "/api" + path;
    }

    private static HashMap<String, String> bearer(String token) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }

    /** Details of a video for the signed-in user. */
    public void getVideoDetails(long videoId, JsonCallback callback) {
        HttpClient.getJson(api("/videos/" + videoId), Prefs.getToken(context()), 0, callback);
    }

    public void getVideoParamsById(int videoId, String token, JsonCallback callback) {
        HttpClient.getJson(api("/videos/" + videoId), token, 0, callback);
    }

    /** Details of the latest video of a topic track. */
    public void getVideoParamsByTtid(int ttid, String token, JsonCallback callback) {
        HttpClient.getJson(api("/topictracks/" + ttid + "/video"), token, 0, callback);
    }

    /** The URLs a video can be played from, as [{url}]; each request counts as a view. */
    public void getVideoPlayPaths(String token, long videoId, ArrayCallback callback) {
        HttpClient.getArray(api("/videos/" + videoId + "/playpaths"), token, callback);
    }

    public void postWatchProgress(long videoId, String token, HashMap<String, String> params,
                                  StringCallback callback) {
        HttpClient.sendForm(api("/videos/" + videoId + "/progress"), 1, bearer(token), params, callback);
    }

    public void reportPlaybackError(String token, int accessFrom, int errorCode, String details,
                                    String className, long videoId, JsonCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("accessFrom", accessFrom).put("errorCode", errorCode)
                    .put("details", details).put("className", className);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        HttpClient.postJson(api("/videos/" + videoId + "/errors"), token, 1, body, callback);
    }

    /** Tells the server a download of the video was completed or deleted; the answer is not used. */
    public void updateDownloadStatus(long videoId, String status, long downloadId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("downloadId", Long.toString(downloadId));
        HttpClient.sendForm(api("/videos/" + videoId + "/download"), 1,
                bearer(Prefs.getToken(context())), params, new StringCallback() {
                });
    }

    /** Fetches an HLS playlist as text. */
    public void fetchPlaylist(String url, StringCallback callback) {
        HttpClient.checkUrl(url, 30000, callback);
    }

    /** Exchanges an embedding app's token for a play token, answered as {"token": ...}. */
    public void exchangeToken(String token, String appId, StringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("appId", appId);
        HttpClient.sendForm(api("/token"), 1, new HashMap<>(), params, callback);
    }

    /** The signed-in user's profile. */
    public void getUserProfile(JsonCallback callback) {
        HttpClient.getJson(api("/user"), Prefs.getToken(context()), 0, callback);
    }

    public void getRecentlyWatched(ArrayCallback callback) {
        HttpClient.getArray(api("/recently-watched"), Prefs.getToken(context()), callback);
    }

    public void getRecommendations(ArrayCallback callback) {
        HttpClient.getArray(api("/recommendations"), Prefs.getToken(context()), callback);
    }

    /** The lectures of a topic track (or of a free-content collection), as the home screen's lists take them. */
    public void getTopicVideos(int topicId, ArrayCallback callback) {
        HttpClient.getArray(api("/topics/" + topicId + "/videos"), Prefs.getToken(context()), callback);
    }

    /** The questions students asked on a video: [{id, text, starttime}]. */
    public void getQuestions(long videoId, ArrayCallback callback) {
        HttpClient.getArray(api("/videos/" + videoId + "/questions"), Prefs.getToken(context()), callback);
    }

    /** The recorded chat of a topic track's live streams: [{userid, name, time, text}]. */
    public void getComments(int ttid, String token, ArrayCallback callback) {
        HttpClient.getArray(api("/topictracks/" + ttid + "/comments"), token, callback);
    }

    /** Adds a note, bookmark or question (type, text, starttime, endtime) to a video. */
    public void addNotepad(long videoId, HashMap<String, String> params, StringCallback callback) {
        HttpClient.sendForm(api("/videos/" + videoId + "/notepads"), 1, bearer(Prefs.getToken(context())),
                params, callback);
    }
}
