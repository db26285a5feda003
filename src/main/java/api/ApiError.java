/*
 * The failure of a request to the lecture API or video host: the HTTP status (0 when no answer
 * came), the body the server sent with it and a message. The callbacks of app.callback hand it to
 * ErrorParser, which reads the error key and message out of the body.
 */
package api;

public class ApiError extends Exception {

    private final int statusCode;
    private final String body;

    public ApiError(int statusCode, String body, String message) {
        super(message);
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
