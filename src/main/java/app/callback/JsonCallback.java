/*
 * Delivers an ApiError result, a header map, and a parsed JSONObject separately.
 */
package app.callback;

import api.ApiError;

import java.util.Map;

import org.json.JSONObject;

public interface JsonCallback {

    default void onError(ApiError error) {}

    void onHeaders(Map<String, String> headers);

    void onJson(JSONObject json);

}
