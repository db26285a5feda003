/*
 * The app's push receiving service: the push transport hands it each message and each new token. A
 * message's data becomes the payload JSON (values that are JSON objects or arrays are taken as such)
 * and goes to NotificationDispatcher.handleNotification as a push (source type 1); a token goes to
 * PushNotificationManager.updateToken.
 */
package app.notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Map;

import app.util.PushSource;
import logging.Logger;

public class PushMessagingService extends FirebaseMessagingService {

    private final NotificationDispatcher dispatcher = new NotificationDispatcher(new NotificationStyleFactory());

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            JSONObject payload = new JSONObject();
            for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                String value = entry.getValue();
                boolean json = value.startsWith("{") || value.startsWith("[");
                payload.put(entry.getKey(), json ? new JSONTokener(value).nextValue() : value);
            }
            dispatcher.handleNotification(this, payload.toString(), 1, false);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onNewToken(String token) {
        PushNotificationManager.Companion.getInstance().updateToken(this, token, PushSource.FCM);
    }
}
