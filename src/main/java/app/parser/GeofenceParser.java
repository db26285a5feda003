/*
 * Turns the geofence API's answer into a GeofenceResponse carrying its status code.
 */
package app.parser;

import model.GeofenceResponse;
import network.NetworkClient.NetworkResponse;

public final class GeofenceParser {

    public GeofenceResponse parseGeofence(NetworkResponse networkResponse) {
        GeofenceResponse response = new GeofenceResponse();
        response.setStatusCode(networkResponse.getStatusCode());
        return response;
    }
}
