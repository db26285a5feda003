/*
 * Delivers either an ApiError result or a JSONArray to the implementer.
 */
package app.callback;

import api.ApiError;

import org.json.JSONArray;

public interface ArrayCallback {

    default void onResponse(ApiError response) {}

    void onArray(JSONArray array);

    /** VideoPlayerActivity's name for onResponse; ApiClient and HttpClient call this one. */
    default void onError(ApiError error) { onResponse(error); }

}
