/*
 * Routes a network response to the parser matching its API type and returns the result as a common
 * ApiResponse. Types are matched by comparing numeric ids, and both SDK-initialize variants share
 * one parser. A fresh parser object is created on every call, so no state is kept between
 * responses.
 */
package app.parser;

import model.ApiRequest.ApiType;
import model.ApiResponse;
import model.GeofenceResponse;
import model.InboxResponse;
import model.ListSegmentResponse;
import model.PushAmpResponse;
import model.SdkInitializeResponse;

import network.NetworkClient.NetworkResponse;

public final class ResponseParser {

    /**
     * Each helper builds a new parser and passes the response straight through to it.
     */
    private final GeofenceResponse parseGeofence(NetworkResponse networkResponse) {
        GeofenceParser geofenceParser = new GeofenceParser();
        return geofenceParser.parseGeofence(networkResponse);
    }

    private final ListSegmentResponse parseListSegment(NetworkResponse networkResponse) {
        ListSegmentParser listSegmentParser = new ListSegmentParser();
        return listSegmentParser.parseListSegment(networkResponse);
    }

    private final InboxResponse parseInboxResponse(NetworkResponse networkResponse) {
        InboxParser inboxParser = new InboxParser();
        return inboxParser.parseInbox(networkResponse);
    }

    private final PushAmpResponse parsePushAmpResponse(NetworkResponse networkResponse) {
        PushAmpParser pushAmpParser = new PushAmpParser();
        return pushAmpParser.parsePushAmp(networkResponse);
    }

    private final SdkInitializeResponse parseSdkInitialize(NetworkResponse networkResponse) {
        SdkInitializeParser sdkInitializeParser = new SdkInitializeParser();
        return sdkInitializeParser.parseSdkInitialize(networkResponse);
    }

    /**
     * Returns null for any type not matched below, so callers can receive a null response.
     */
    public final ApiResponse parse(NetworkResponse networkResponse, ApiType apiTypeId) {
        ApiResponse response = null;
        // Comparing getId() values rather than the ApiType values themselves means any two types
        // sharing an id take the same branch.
        if (apiTypeId.getId() == ApiType.SDK_INITIALIZE.getId() || apiTypeId.getId() == ApiType.SDK_INITIALIZE_ON_SESSION_REFRESH.getId()) {
            response = parseSdkInitialize(networkResponse);
        } else if (apiTypeId.getId() == ApiType.INBOX_API.getId()) {
            response = parseInboxResponse(networkResponse);
        } else if (apiTypeId.getId() == ApiType.PUSH_AMPLIFICATION.getId()) {
            response = parsePushAmpResponse(networkResponse);
        } else if (apiTypeId.getId() == ApiType.LIST_SEGMENT.getId()) {
            response = parseListSegment(networkResponse);
        } else if (apiTypeId.getId() == ApiType.GEOFENCE_API.getId()) {
            response = parseGeofence(networkResponse);
        }
        return response;
    }

}
