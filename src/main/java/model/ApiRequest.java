/*
 * One request to the SDK backend: its method, base URL and path, JSON body, the kind of API it calls
 * (which decides how the answer is parsed) and the listener that gets the parsed answer.
 */
package model;

import org.json.JSONArray;

import network.HttpMethod;
import network.ResponseListener;

public final class ApiRequest {

    /** The backend APIs; the id picks the parser for the answer. */
    public enum ApiType {
        SDK_INITIALIZE(1),
        SDK_INITIALIZE_ON_SESSION_REFRESH(2),
        INBOX_API(3),
        PUSH_AMPLIFICATION(4),
        LIST_SEGMENT(5),
        GEOFENCE_API(6);

        private final int id;

        ApiType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private HttpMethod httpMethod;
    private String baseUrl;
    private String path;
    private ApiType apiType;
    private JSONArray body;
    private ResponseListener responseListener;

    public HttpMethod getHttpMethod() { return httpMethod; }
    public ApiType getApiType() { return apiType; }
    public JSONArray getBody() { return body; }
    public ResponseListener getResponseListener() { return responseListener; }

    /** The base URL and the path, joined by one slash. */
    public String getUrl() {
        String base = baseUrl == null ? "" : baseUrl;
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }

    public static final class Builder {
        private final ApiRequest request = new ApiRequest();

        public Builder setHttpMethod(HttpMethod value) { request.httpMethod = value; return this; }
        public Builder setPath(String value) { request.path = value; return this; }
        public Builder setEndpoint(ApiType value) { request.apiType = value; return this; }
        public Builder setResponseListener(ResponseListener value) { request.responseListener = value; return this; }
        public Builder setBody(JSONArray value) { request.body = value; return this; }
        public Builder setBaseUrl(String value) { request.baseUrl = value; return this; }

        public ApiRequest build() {
            return request;
        }
    }
}
