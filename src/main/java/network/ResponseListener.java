/*
 * Gets the parsed answer of a request: onSuccess for a 2xx answer, onError for any other answer or
 * when the backend could not be reached (status code 0).
 */
package network;

import model.ApiResponse;

public interface ResponseListener {
    void onSuccess(ApiResponse response);

    void onError(ApiResponse response);
}
