/*
 * Plain HTTP calls to the lecture API and the video host. Each call runs on OkHttp's threads and
 * its outcome reaches the callback on the main thread: the body (as text, a JSONObject or a
 * JSONArray) for a 2xx answer, else an ApiError with the status and the body the server sent
 * (status 0 when no answer came). Methods are numbered as 0 GET, 1 POST, 2 PUT, 3 DELETE.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiError;
import app.callback.ArrayCallback;
import app.callback.JsonCallback;
import app.callback.StringCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A static helper class with no instances. Each public method builds a Request, send runs it, and
 * an Outcome turns the answer into the callback's type.
 */
public final class HttpClient {

    /**
     * Indexed by the method number the callers pass: 0 GET, 1 POST, 2 PUT, 3 DELETE.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Shared by every call: up to 15 s to connect and 30 s between reads, with no limit on the
     * whole call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * Posts results to the main looper, so callbacks may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    /** What a finished call hands on, on the main thread. */
    private interface Outcome {
        void answer(int code, Map<String, String> headers, String body);

        void failure(ApiError error);
    }

    /** Fetches the text at url (a playlist probe or a playlist), giving up after timeoutMs; a text that is no URL fails. */
    public static void checkUrl(String url, int timeoutMs, StringCallback callback) {
        // HttpUrl.parse returns null for text that is not an http or https URL. The error is still
        // posted, so the callback runs on the main thread even in this case.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            MAIN.post(() -> callback.onError(new ApiError(0, null, "Not a URL: " + url)));
            return;
        }
        // A positive timeoutMs caps the whole call, including connecting and reading.
        send(new Request.Builder().url(parsed).build(), timeoutMs, text(callback));
    }

    public static void getJson(String url, String token, int method, JsonCallback callback) {
        send(request(url, token, method, null), 0, json(callback));
    }

    public static void getArray(String url, String token, ArrayCallback callback) {
        // Array requests are always GET (method 0).
        send(request(url, token, 0, null), 0, array(callback));
    }

    public static void postJson(String url, String token, int method, JSONObject body, JsonCallback callback) {
        send(request(url, token, method, RequestBody.create(body.toString(), JSON)), 0, json(callback));
    }

    /** Sends params as a form (as the query of a GET), with the given headers. */
    public static void sendForm(String url, int method, HashMap<String, String> headers,
                                HashMap<String, String> params, StringCallback callback) {
        Request.Builder builder = new Request.Builder();
        // For GET, each parameter is added to the query string. Any other method sends the
        // parameters as a URL-encoded form body instead.
        if (method == 0) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
            builder.url(query.build());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value is sent as an empty field, since FormBody needs a string.
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            builder.url(url).method(METHODS[method], form.build());
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header replaces any earlier value under the same name.
            builder.header(header.getKey(), header.getValue());
        }
        send(builder.build(), 0, text(callback));
    }

    private static Request request(String url, String token, int method, RequestBody body) {
        Request.Builder builder = new Request.Builder().url(url)
                .method(METHODS[method], body == null && method != 0 ? RequestBody.create(new byte[0]) : body);
        if (token != null && !token.isEmpty()) {
            builder.header("Authorization", "Bearer " + token);
        }
        return builder.build();
    }

    private static void send(Request request, int timeoutMs, Outcome outcome) {
        // A client derived through newBuilder shares the connection pool of CLIENT and adds only
        // the call timeout. A timeoutMs of 0 uses CLIENT unchanged.
        OkHttpClient client = timeoutMs > 0
                ? CLIENT.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build() : CLIENT;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null". Status 0
                // marks a call that got no answer.
                ApiError error = new ApiError(0, null, String.valueOf(e.getMessage()));
                MAIN.post(() -> outcome.failure(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String body;
                // The body is read here on OkHttp's thread, and try-with-resources closes the
                // response even if reading fails.
                try (Response closing = response) {
                    body = closing.body().string();
                } catch (IOException e) {
                    // A body that cannot be read counts like a failed call, with status 0.
                    onFailure(call, e);
                    return;
                }
                Map<String, String> headers = new HashMap<>();
                // When a header name repeats, response.header keeps only its last value.
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                // isSuccessful means a status from 200 to 299. Any other status goes to failure
                // with its body and reason phrase.
                if (response.isSuccessful()) {
                    MAIN.post(() -> outcome.answer(code, headers, body));
                } else {
                    ApiError error = new ApiError(code, body, response.message());
                    MAIN.post(() -> outcome.failure(error));
                }
            }
        });
    }

    private static Outcome text(StringCallback callback) {
        return new Outcome() {
            public void answer(int code, Map<String, String> headers, String body) {
                callback.onSuccess(body);
            }

            public void failure(ApiError error) {
                callback.onError(error);
            }
        };
    }

    private static Outcome json(JsonCallback callback) {
        return new Outcome() {
            public void answer(int code, Map<String, String> headers, String body) {
                JSONObject json;
                try {
                    // An empty or blank body, such as a 204 answer, becomes an empty object
                    // instead of a parse error.
                    json = new JSONObject(body.trim().isEmpty() ? "{}" : body);
                } catch (JSONException e) {
                    // A 2xx body that is not a JSON object is reported as an error that keeps the
                    // real status.
                    failure(new ApiError(code, body, "Not a JSON object: " + e.getMessage()));
                    return;
                }
                // Headers are delivered before the object, so onJson can rely on them.
                callback.onHeaders(headers);
                callback.onJson(json);
            }

            public void failure(ApiError error) {
                callback.onError(error);
            }
        };
    }

    private static Outcome array(ArrayCallback callback) {
        return new Outcome() {
            public void answer(int code, Map<String, String> headers, String body) {
                JSONArray array;
                try {
                    // There is no empty-body fallback here, so a blank 2xx body fails as not being
                    // an array.
                    array = new JSONArray(body);
                } catch (JSONException e) {
                    failure(new ApiError(code, body, "Not a JSON array: " + e.getMessage()));
                    return;
                }
                callback.onArray(array);
            }

            public void failure(ApiError error) {
                callback.onError(error);
            }
        };
    }
}
