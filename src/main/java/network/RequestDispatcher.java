/*
 * Sends the SDK's requests to its backend in the environment's background thread, parses each 2xx
 * answer by the request's API type (ResponseParser) and tells the request's listener on the main
 * thread: onSuccess with the parsed answer, or onError with the answer's status code (0 when the
 * backend was not reached).
 */
package network;

import java.io.IOException;

import app.parser.ResponseParser;
import logging.Logger;
import model.ApiRequest;
import model.ApiResponse;

public final class RequestDispatcher {
    private static RequestDispatcher instance;

    private final ApiEnvironment environment;

    private RequestDispatcher(ApiEnvironment environment) {
        this.environment = environment;
    }

    public static synchronized RequestDispatcher getInstance(ApiEnvironment environment) {
        if (instance == null || instance.environment != environment) {
            instance = new RequestDispatcher(environment);
        }
        return instance;
    }

    public void enqueue(ApiRequest request) {
        environment.getWorker().execute(() -> {
            ApiResponse response = null;
            boolean success = false;
            try {
                String body = request.getBody() == null ? null : request.getBody().toString();
                NetworkClient.NetworkResponse answer = NetworkClient.execute(request.getHttpMethod().name(), request.getUrl(), body);
                if (answer.getStatusCode() / 100 == 2) {
                    response = new ResponseParser().parse(answer, request.getApiType());
                    success = response != null;
                }
                if (response == null) {
                    response = new ApiResponse();
                    response.setStatusCode(answer.getStatusCode());
                }
            } catch (IOException | RuntimeException e) {
                Logger.error("RequestDispatcher", request.getUrl() + ": " + e);
                response = new ApiResponse();
            }
            ApiResponse result = response;
            boolean succeeded = success;
            ResponseListener listener = request.getResponseListener();
            if (listener != null) {
                environment.runOnMainThread(() -> {
                    if (succeeded) {
                        listener.onSuccess(result);
                    } else {
                        listener.onError(result);
                    }
                });
            }
        });
    }
}
