/*
 * Receives either the response body as a string or an ApiError result object.
 */
package app.callback;

import api.ApiError;

public interface StringCallback {

    default void onSuccess(String response) {}

    default void onError(ApiError error) {}

}
