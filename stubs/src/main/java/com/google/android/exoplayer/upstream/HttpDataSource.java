/*
 * Stand-in for ExoPlayer 1's HttpDataSource: its two failures, a connection that could not be made
 * and an HTTP answer that is not a success, with its response code.
 */
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface HttpDataSource {

    class HttpDataSourceException extends IOException {
        public HttpDataSourceException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    final class InvalidResponseCodeException extends HttpDataSourceException {
        public final int responseCode;

        public InvalidResponseCodeException(int responseCode, String url) {
            super("Response code: " + responseCode + " for " + url, null);
            this.responseCode = responseCode;
        }
    }
}
