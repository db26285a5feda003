/*
 * Receives headers, a response body, or an ApiError outcome through separate callbacks.
 */
package app.callback;

import api.ApiError;

import java.util.Map;

public interface ResponseCallback {
    void onHeaders(Map<String, String> headers);

    void onSuccess(String response);

    void onError(ApiError error);

}
