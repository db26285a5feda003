/*
 * Receives either an error string or an ApiError result object.
 */
package app.callback;

import api.ApiError;

public interface StringCallback {

    default void onError(String response) {}

    default void onResponse(ApiError response) {}

    /** VideoPlayerActivity's name for the body (onError above); ApiClient and HttpClient call this one. */
    default void onSuccess(String response) { onError(response); }

    /** VideoPlayerActivity's name for onResponse; ApiClient and HttpClient call this one. */
    default void onError(ApiError error) { onResponse(error); }

}
