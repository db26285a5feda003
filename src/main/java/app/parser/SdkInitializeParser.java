/*
 * Turns the SDK-initialise API's JSON body ({sdkActive, panelActive}) into an SdkInitializeResponse.
 * A missing flag, or a body that isn't a JSON object, leaves the SDK inactive; failures are logged.
 */
package app.parser;

import org.json.JSONObject;

import logging.Logger;
import model.SdkInitializeResponse;
import network.NetworkClient.NetworkResponse;

public final class SdkInitializeParser {

    public SdkInitializeResponse parseSdkInitialize(NetworkResponse networkResponse) {
        SdkInitializeResponse response = new SdkInitializeResponse();
        response.setStatusCode(networkResponse.getStatusCode());
        try {
            JSONObject answer = new JSONObject(String.valueOf(networkResponse.getBody()));
            response.setSdkActive(answer.optBoolean("sdkActive"));
            response.setPanelActive(answer.optBoolean("panelActive"));
        } catch (Exception exception) {
            Logger.logError("SdkInitializeParser", String.valueOf(exception.getMessage()));
        }
        return response;
    }
}
