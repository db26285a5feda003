/*
 * Turns the list-segment API's answer into a ListSegmentResponse carrying its status code.
 */
package app.parser;

import model.ListSegmentResponse;
import network.NetworkClient.NetworkResponse;

public final class ListSegmentParser {

    public ListSegmentResponse parseListSegment(NetworkResponse networkResponse) {
        ListSegmentResponse response = new ListSegmentResponse();
        response.setStatusCode(networkResponse.getStatusCode());
        return response;
    }
}
