/*
 * Reads an ApiError for the screens: the server's error body is {"error": key, "message": text}.
 * getErrorType gives the key ("maxViewsConsumed", "unAuthorized", ...; "" when there is none);
 * getMessage the server's text, else a message for a failed connection or a bare HTTP status.
 */
package app.util;

import org.json.JSONObject;

import api.ApiError;
import app.core.AppContext;
import app.resources.R;

public final class ErrorParser {

    private ErrorParser() {
    }

    private static JSONObject body(ApiError error) {
        try {
            return new JSONObject(error.getBody());
        } catch (Exception notJson) {
            return new JSONObject();
        }
    }

    public static String getErrorType(ApiError error) {
        return body(error).optString("error", "");
    }

    public static String getMessage(ApiError error) {
        String message = body(error).optString("message", "");
        if (!message.isEmpty()) {
            return message;
        }
        if (error.getStatusCode() == 0) {
            return AppContext.get().getString(R.string.error_connection);
        }
        return AppContext.get().getString(R.string.error_request, error.getStatusCode());
    }
}
