/*
 * Delivers an ApiError result, a header map, and a parsed JSONObject separately.
 */
package app.callback;

import api.ApiError;

import java.util.Map;

import org.json.JSONObject;

public interface JsonCallback {

    default void onResponse(ApiError response) {}

    void onHeaders(Map<String, String> headers);

    void onJson(JSONObject json);

    /** VideoPlayerActivity's name for onResponse; ApiClient and HttpClient call this one. */
    default void onError(ApiError error) { onResponse(error); }

}
