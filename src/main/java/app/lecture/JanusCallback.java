/*
 * Answer to one Janus request: the reply's data on success, the reason on failure.
 */
package app.lecture;

import org.json.JSONObject;

public interface JanusCallback {
    void onSuccess(JSONObject response);

    void onError(String error);
}
