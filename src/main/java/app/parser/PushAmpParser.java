/*
 * Builds a PushAmpResponse from a network response's JSON body: an enabled flag, a frequency, a
 * notifications list, and optional scheduled and remove-scheduled lists. Each field is read in its
 * own try block, so a bad or missing value is logged and skipped while the other fields are still
 * filled in. Array elements are stored as their string forms, so nested objects become JSON text.
 * Nothing is thrown to the caller; the response is returned in whatever state parsing reached.
 */
package app.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import model.PushAmpResponse;

import logging.Logger;

import network.NetworkClient.NetworkResponse;

public final class PushAmpParser {
    private final String TAG = PushAmpParser.class.getSimpleName();
    private final String enableKey = "pa_enable";
    private final String frequencyKey = "pa_freq";
    private final String notificationsKey = "notifications";
    private final String scheduledKey = "schPn";
    private final String removeScheduledKey = "rmSchPn";

    public final PushAmpResponse parsePushAmp(NetworkResponse networkResponse) {
        PushAmpResponse response = new PushAmpResponse();
        // A null body returns early, before setStatusCode, so the response keeps whatever status
        // code it was constructed with.
        if(networkResponse.getBody() == null) {
            Logger.instance.logWarning("SMTPushAmpParser", "PushAmp response is null");
            return response;
        }
        response.setStatusCode(networkResponse.getStatusCode());
        try {
            JSONObject pushAmpData = new JSONObject(networkResponse.getBody());
            try {
                // Created before any field is read, so any body that parses as a JSON object
                // yields a data object, even if every field below fails.
                response.setData(new PushAmpResponse.PushAmpData());
                try {
                    // A missing or non-numeric pa_enable reads as 0.
                    int enabled = pushAmpData.optInt(enableKey, 0);
                    PushAmpResponse.PushAmpData data = response.getData();
                    if(data != null) {
                        // Enabled only for exactly 1: a value of 2 or 0 both give false.
                        data.setEnabled(enabled != 0 && enabled == 1);
                    }
                } catch (Exception exception) {
                    Logger.instance.logThrowable(exception);
                    Logger.instance.logError(TAG, String.valueOf(exception.getMessage()));
                }
                try {
                    PushAmpResponse.PushAmpData data = response.getData();
                    if(data != null) {
                        // optInt without a fallback yields 0 when the key is missing or not a
                        // number.
                        data.setFrequency(pushAmpData.optInt(frequencyKey));
                    }
                } catch (Exception exception) {
                    Logger.instance.logThrowable(exception);
                    Logger.instance.logError(TAG, String.valueOf(exception.getMessage()));
                }
                try {
                    // Unlike the scheduled lists, notifications is required: a missing key throws,
                    // is logged, and leaves the notifications unset, while an empty array stores
                    // an empty list.
                    JSONArray notifications = pushAmpData.getJSONArray(notificationsKey);
                    ArrayList<String> notificationList = new ArrayList<>();
                    if (notifications.length() > 0) {
                        for (int index = 0, size = notifications.length(); index < size; index++) {
                            // toString keeps strings as they are and turns objects or numbers into
                            // their JSON text, so the number 5 is stored as "5".
                            notificationList.add(notifications.get(index).toString());
                        }
                    }
                    PushAmpResponse.PushAmpData data = response.getData();
                    if(data != null) {
                        data.setNotifications(notificationList);
                    }
                } catch (Exception exception) {
                    Logger.instance.logThrowable(exception);
                    Logger.instance.logError(TAG, String.valueOf(exception.getMessage()));
                }
                try {
                    // Checked with has() so an absent schPn key leaves the scheduled list
                    // untouched instead of logging an error; a present non-array value still
                    // throws and is logged.
                    if (pushAmpData.has(scheduledKey)) {
                        JSONArray scheduled = pushAmpData.getJSONArray(scheduledKey);
                        ArrayList<String> scheduledList = new ArrayList<>();
                        if(scheduled.length() > 0) {
                            for (int index = 0, size = scheduled.length(); index < size; index++) {
                                scheduledList.add(scheduled.get(index).toString());
                            }
                        }
                        PushAmpResponse.PushAmpData data = response.getData();
                        if(data != null) {
                            data.setScheduled(scheduledList);
                        }
                    }
                } catch (Exception exception) {
                    Logger.instance.logThrowable(exception);
                    Logger.instance.logError(TAG, String.valueOf(exception.getMessage()));
                }
                try {
                    // Same optional handling as schPn: only a present rmSchPn key replaces the
                    // remove-scheduled list.
                    if (pushAmpData.has(removeScheduledKey)) {
                        JSONArray removeScheduled = pushAmpData.getJSONArray(removeScheduledKey);
                        ArrayList<String> removeScheduledList = new ArrayList<>();
                        if(removeScheduled.length() > 0) {
                            for (int index = 0, size = removeScheduled.length(); index < size; index++) {
                                removeScheduledList.add(removeScheduled.get(index).toString());
                            }
                        }
                        PushAmpResponse.PushAmpData data = response.getData();
                        if(data != null) {
                            data.setRemoveScheduled(removeScheduledList);
                        }
                    }
                } catch (Exception exception) {
                    Logger.instance.logThrowable(exception);
                    Logger.instance.logError(TAG, String.valueOf(exception.getMessage()));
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
