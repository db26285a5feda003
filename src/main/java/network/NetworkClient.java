/*
 * The SDK's HTTP client: sends one request with a JSON body and returns the status code and body of
 * the answer, whatever the status (an error status's body is read from the error stream).
 */
package network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class NetworkClient {

    private NetworkClient() {
    }

    public static NetworkResponse execute(String method, String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            String answer = null;
            if (in != null) {
                try (InputStream stream = in) {
                    answer = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return new NetworkResponse(status, answer);
        } finally {
            connection.disconnect();
        }
    }

    public static final class NetworkResponse {
        private final int statusCode;
        private final String body;

        public NetworkResponse(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public int getStatusCode() { return statusCode; }
        /** The answer's body, or null when it had none. */
        public String getBody() { return body; }
    }
}
