/*
 * Receives headers, an error string, or an ApiError outcome through separate callbacks.
 */
package app.callback;

import api.ApiError;

import java.util.Map;

public interface ResponseCallback {
    void onHeaders(Map<String, String> headers);

    void onError(String response);

    void onResponse(ApiError response);

}
