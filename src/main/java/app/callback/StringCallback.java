/*
 * Receives either an error string or an ApiError result object.
 */
package app.callback;

import api.ApiError;

public interface StringCallback {

    void onError(String response);

    void onResponse(ApiError response);

}
