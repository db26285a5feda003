package app.parser;

import android.app.Application;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.prefs.PreferenceHelper;
import app.start.StandIns;
import model.ApiRequest;
import model.ApiResponse;
import model.PushAmpResponse;
import network.ApiEnvironment;
import network.HttpMethod;
import network.NetworkClient.NetworkResponse;
import network.RequestDispatcher;
import network.ResponseListener;

import static app.notification.Pushes.events;
import static app.notification.Pushes.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend's answers, sent by RequestDispatcher and parsed by their API type. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends the request and returns the answer, flagged success or error by the listener called. */
    private Object[] ask(String path, ApiRequest.ApiType type) throws Exception {
        Object[] answer = new Object[2];
        String appId = PreferenceHelper.getInstance(app, null).getString("app_id", "");
        RequestDispatcher.getInstance(ApiEnvironment.getInstance()).enqueue(new ApiRequest.Builder()
                .setHttpMethod(HttpMethod.POST).setBaseUrl(StandIns.push.url()).setPath(path).setEndpoint(type)
                .setBody(new JSONArray().put(new JSONObject().put("appid", appId).put("identity", "amp-user")))
                .setResponseListener(new ResponseListener() {
                    public void onSuccess(ApiResponse response) {
                        answer[0] = response;
                        answer[1] = true;
                    }

                    public void onError(ApiResponse response) {
                        answer[0] = response;
                        answer[1] = false;
                    }
                }).build());
        for (int i = 0; i < 250 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    @Test
    public void pushAmplificationListsThePushesTheAppHasNotReceived() throws Exception {
        StandIns.start(app);
        String appId = PreferenceHelper.getInstance(app, null).getString("app_id", "");
        StandIns.push.send(appId, "amp-user", new JSONObject().put("trid", "pa1").put("title", "Lost").put("message", "m"));
        StandIns.push.send(appId, "amp-user", new JSONObject().put("trid", "pa2").put("title", "Later").put("message", "m")
                .put("schDt", "2999-01-01T00:00:00"));
        push(app, "pa3", StandIns.push.send(appId, "amp-user", new JSONObject().put("type", "simple")).getJSONObject("data"));
        assertEquals("pnReceived", events("pa3", 1).get(0));

        Object[] answer = ask("app/v1/pushamp", ApiRequest.ApiType.PUSH_AMPLIFICATION);
        assertEquals(true, answer[1]);
        PushAmpResponse.PushAmpData data = ((PushAmpResponse) answer[0]).getData();
        assertTrue(data.isEnabled());
        assertEquals(15, data.getFrequency());
        assertEquals(1, data.getNotifications().size());
        assertEquals("pa1", new JSONObject(data.getNotifications().get(0)).getJSONObject("data").getString("trid"));
        assertEquals("pa2", new JSONObject(data.getScheduled().get(0)).getJSONObject("data").getString("trid"));

        Object[] missing = ask("app/v1/nothing", ApiRequest.ApiType.PUSH_AMPLIFICATION);
        assertEquals(false, missing[1]);
        assertEquals(404, ((ApiResponse) missing[0]).getStatusCode());
    }

    @Test
    public void pushAmplificationFieldsAreReadEachOnItsOwn() {
        PushAmpResponse.PushAmpData data = new PushAmpParser().parsePushAmp(new NetworkResponse(200,
                "{\"pa_enable\":2,\"pa_freq\":\"often\",\"schPn\":5,\"rmSchPn\":[{\"trid\":\"r\"},7]}")).getData();
        assertFalse(data.isEnabled());
        assertEquals(0, data.getFrequency());
        assertNull(data.getNotifications());
        assertNull(data.getScheduled());
        assertEquals(List.of("{\"trid\":\"r\"}", "7"), data.getRemoveScheduled());

        PushAmpResponse empty = (PushAmpResponse) new ResponseParser().parse(new NetworkResponse(502, null),
                ApiRequest.ApiType.PUSH_AMPLIFICATION);
        assertNull(empty.getData());
        assertEquals(0, empty.getStatusCode());
        assertNull(new PushAmpParser().parsePushAmp(new NetworkResponse(200, "not json")).getData());
    }
}
