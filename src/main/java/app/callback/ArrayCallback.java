/*
 * Delivers either an ApiError result or a JSONArray to the implementer.
 */
package app.callback;

import api.ApiError;

import org.json.JSONArray;

public interface ArrayCallback {

    default void onError(ApiError error) {}

    void onArray(JSONArray array);

}
