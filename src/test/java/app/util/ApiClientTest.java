package app.util;

import android.os.Looper;

import com.privitia.lecturecapturelib.models.VideoParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiError;
import app.callback.ArrayCallback;
import app.callback.JsonCallback;
import app.callback.StringCallback;
import app.json.JsonMapper;
import app.network.HttpClient;
import app.start.StandIns;
import stubs.lecture.LectureApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lecture API client against the stand-in: answers and errors reach the callbacks on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private LectureApi api;

    @Before
    public void startApi() throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
        api = LectureApi.start();
    }

    /** Runs the main looper until the callback has given its value. */
    static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; result.get() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", result.get() != null);
        return result.get();
    }

    /** As VideoActivity asks: the details map onto VideoParams, delivered on the main thread. */
    @Test
    public void videoDetailsReachTheMainThreadAndMapOntoTheModel() throws Exception {
        AtomicReference<JSONObject> details = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        ApiClient.getInstance().getVideoDetails(101, new JsonCallback() {
            @Override
            public void onHeaders(Map<String, String> headers) {
            }

            @Override
            public void onJson(JSONObject json) {
                thread.set(Thread.currentThread());
                details.set(json);
            }
        });
        VideoParams params = new JsonMapper().configure().build().fromJson(await(details).toString(), VideoParams.class);
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        assertEquals("Graphs and trees", params.getLecturetopic());
        assertEquals(3, params.getSlides().size());
        assertEquals("BOOKMARKS", params.getBookmarks().get(0).getType());
        assertEquals(4.5f, params.getRating().getAvgrating(), 0.001f);
        assertEquals(450, params.getStartpos());
    }

    /** Both players' spellings of the callbacks get the same calls (the server's error keys too). */
    @Test
    public void bothSpellingsOfTheCallbacksGetTheSameCalls() throws Exception {
        AtomicReference<String> vaBody = new AtomicReference<>();
        AtomicReference<String> vpaBody = new AtomicReference<>();
        String master = api.baseUrl() + "/hls/101/master.m3u8";
        HttpClient.checkUrl(master, 10000, new StringCallback() {
            @Override
            public void onError(String response) {
                vaBody.set(response);
            }
        });
        HttpClient.checkUrl(master, 10000, new StringCallback() {
            @Override
            public void onSuccess(String body) {
                vpaBody.set(body);
            }
        });
        assertTrue(await(vaBody).startsWith("#EXTM3U"));
        assertEquals(vaBody.get(), await(vpaBody));

        AtomicReference<ApiError> vaError = new AtomicReference<>();
        AtomicReference<ApiError> vpaError = new AtomicReference<>();
        ApiClient.getInstance().getVideoDetails(107, new JsonCallback() {
            @Override
            public void onResponse(ApiError error) {
                vaError.set(error);
            }

            @Override
            public void onHeaders(Map<String, String> headers) {
            }

            @Override
            public void onJson(JSONObject json) {
            }
        });
        ApiClient.getInstance().getVideoPlayPaths("", 108, new ArrayCallback() {
            @Override
            public void onError(ApiError error) {
                vpaError.set(error);
            }

            @Override
            public void onArray(JSONArray array) {
            }
        });
        assertEquals("maxViewsConsumed", ErrorParser.getErrorType(await(vaError)));
        assertEquals("You have used all 3 views of this lecture", ErrorParser.getMessage(vaError.get()));
        assertEquals("unAuthorized", ErrorParser.getErrorType(await(vpaError)));
    }

    /** Watch progress goes out as a form the server reads, which moves the lecture up the recent list. */
    @Test
    public void postedProgressLeadsTheRecentlyWatched() throws Exception {
        HashMap<String, String> progress = new HashMap<>();
        progress.put("position", "30");
        progress.put("viewNum", "1");
        progress.put("duration", "12.5");
        AtomicReference<String> posted = new AtomicReference<>();
        ApiClient.getInstance().postWatchProgress(103, "", progress, new StringCallback() {
            @Override
            public void onSuccess(String body) {
                posted.set(body);
            }
        });
        await(posted);
        assertEquals("12.5", api.posts.get(0).fields.get("duration"));
        AtomicReference<JSONArray> recent = new AtomicReference<>();
        ApiClient.getInstance().getRecentlyWatched(new ArrayCallback() {
            @Override
            public void onArray(JSONArray array) {
                recent.set(array);
            }
        });
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < await(recent).length(); i++) {
            order.add(recent.get().getJSONObject(i).getInt("videoId"));
        }
        assertEquals(List.of(103, 101, 102), order);
    }
}
