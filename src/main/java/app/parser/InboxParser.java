/*
 * Turns a network response whose JSON body holds an inbox array into an InboxResponse of titled
 * messages. PayloadParser parses each array element into notification data. The element's trid,
 * status, title, message and creation timestamp go onto an item that also keeps the element's raw
 * text. Parsing errors are logged rather than thrown, so callers always get back a response
 * carrying at least the status code.
 */
package app.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.notification.PayloadParser;

import model.InboxResponse;

import util.DateTimeUtil;

import model.NotificationData;

import logging.Logger;

import network.NetworkClient.NetworkResponse;

public final class InboxParser {
    private final String TAG = InboxParser.class.getSimpleName();
    private final String inboxKey = "inbox";

    public final InboxResponse parseInbox(NetworkResponse networkResponse) {
        InboxResponse response = new InboxResponse();
        // Copied before any parsing, so the status code survives a malformed or non-JSON body.
        response.setStatusCode(networkResponse.getStatusCode());
        try {
            JSONObject jsonObject = new JSONObject(networkResponse.getBody());
            try {
                // A missing inbox key throws here and is caught below, leaving the messages unset.
                JSONArray inboxArray = jsonObject.getJSONArray(inboxKey);
                // An empty array leaves the messages unset rather than set to an empty list.
                if (inboxArray.length() > 0) {
                    ArrayList<InboxResponse.InboxItem> inboxItems = new ArrayList<>();
                    for (int i = 0, size = inboxArray.length(); i < size; i++) {
                        Object item = inboxArray.get(i);
                        NotificationData notificationData = new PayloadParser().parseNotification(item.toString(), 3);
                        InboxResponse.InboxItem inboxItem = new InboxResponse.InboxItem();
                        inboxItem.setRawPayload(item.toString());
                        inboxItem.setTrackingId(notificationData == null ? "" : notificationData.getTrid());
                        inboxItem.setStatus(notificationData == null ? "" : notificationData.getStatus());
                        String title = notificationData == null ? null : notificationData.getTitle();
                        inboxItem.setTitle(title == null ? "" : title);
                        String message = notificationData == null ? null : notificationData.getMessage();
                        inboxItem.setMessage(message == null ? "" : message);
                        inboxItem.setTimestamp(DateTimeUtil.Companion.parseTimestamp(notificationData == null ? null : notificationData.getCreatedAt()));
                        // Items whose notification data is null or has no title get an empty title
                        // and are dropped here.
                        if (inboxItem.getTitle().length() > 0) {
                            inboxItems.add(inboxItem);
                        }
                    }
                    // Set only after the whole loop, so an exception on any element discards every
                    // item parsed so far.
                    response.setMessages(inboxItems);
                }
            } catch (Exception exception) {
                Logger.instance.logThrowable(exception);
                Logger.instance.logError(TAG, String.valueOf(exception.getMessage()));
            }
        } catch (Exception exception) {
            Logger.instance.logThrowable(exception);
            Logger.instance.logError(TAG, String.valueOf(exception.getMessage()));
        }
        return response;
    }

}
