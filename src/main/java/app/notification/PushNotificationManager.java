/*
 * Tracks each push token per source in preferences and reports changes as events. updateToken
 * saves the new token and keeps the previous one as the old token, then either sends the event
 * through EventTracker or, before the init call has succeeded, stores its JSON payload and event
 * id for later. checkTokenInterval re-sends the token event once the configured minutes have
 * passed, and createPendingIntent builds broadcast intents for notification actions. All state
 * lives in PreferenceHelper keys, not fields.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pritanor.android.notification.SMTPNActionReceiver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.crypto.TokenCrypto;
import analytics.EventTracker;
import analytics.EventTypeMapper;
import logging.Logger;
import model.NotificationData;
import app.prefs.PreferenceHelper;
import app.prefs.TokenKeys;
import util.AudioFileManager;
import app.util.PushSource;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import org.json.JSONObject;

public final class PushNotificationManager {
    private static final String tag;
    private static PushNotificationManager instance;
    public static final Companion Companion;

    private PushNotificationManager() {
    }

    /**
     * Returns "{}" for an empty map and otherwise the map's JSON; if conversion throws, the error
     * is logged and "{}" is still returned. Example: a map holding only gwSource 1 becomes
     * {"gwSource":1}.
     */
    private final String buildPayloadJson(HashMap<String, Object> hashMap) {
        JSONObject json = new JSONObject();
        String string = json.toString();
        try {
            if (!hashMap.isEmpty()) {
                string = new JSONObject(hashMap).toString();
            }
        } catch (Exception e) {
            Logger.INSTANCE.error(e);
        }
        return string;
    }

    /**
     * Returns 0 when the flag was never stored.
     */
    public final int getNotificationListenerStatus(Context context) {
        return PreferenceHelper.Companion.getInstance(context, null).getInt("is_notification_listener_enabled", 0);
    }

    /**
     * getType must be non-null, or requireNonNull throws before any intent exists. The receiver
     * gets the type, the caller's key with its int value, and the whole NotificationData as a
     * parcel; the broadcast is one-shot, with a request code from nextRequestCode.
     */
    public final PendingIntent createPendingIntent(Context context, NotificationData notificationData, String key, int value) {
        Intent intent = new Intent(context, SMTPNActionReceiver.class);
        Bundle bundle = new Bundle();
        String type = notificationData.getType();
        Objects.requireNonNull(type);
        bundle.putString("type", type);
        bundle.putInt(key, value);
        bundle.putParcelable("notificationParcel", notificationData);
        intent.putExtras(bundle);
        return PendingIntent.getBroadcast(context, AudioFileManager.nextRequestCode(), intent, AudioFileManager.getPendingIntentFlags(PendingIntent.FLAG_ONE_SHOT));
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The first check skips the lock once an instance exists; under the class lock the field
         * is read again, so callers that both passed the first check do not each create one.
         */
        public final PushNotificationManager getInstance() {
            PushNotificationManager instance = PushNotificationManager.getInstance();
            if (instance == null) {
                synchronized (PushNotificationManager.class) {
                    instance = PushNotificationManager.getInstance();
                    if (instance == null) {
                        instance = this.createInstance();
                        PushNotificationManager.setInstance(instance);
                    }
                }
            }
            return instance;
        }

        private final PushNotificationManager createInstance() {
            return new PushNotificationManager();
        }
    }

    /**
     * Synchronized, so concurrent token updates run one at a time; a null context returns quietly,
     * and any Throwable is logged instead of thrown.
     */
    public final synchronized void updateToken(Context context, String token, PushSource pushSource) {
        // A null or empty token only logs a warning, and no preference is touched.
        if (token == null || token.length() == 0) {
            Logger.INSTANCE.warning(tag, "Token is either null or empty.");
            return;
        }
        try {
            if (context == null) {
                return;
            } else {
                String currentKey;
                final PreferenceHelper prefs = PreferenceHelper.Companion.getInstance(context, null);
                final TokenKeys sourceKeys = new TokenKeys(pushSource);
                // Only XIAOMI reads "xiaomi_token_current"; FCM and every other source read
                // "push_token_current".
                if (pushSource.getCode() == PushSource.FCM.getCode()) {
                    currentKey = "push_token_current";
                } else if (pushSource.getCode() == PushSource.XIAOMI.getCode()) {
                    currentKey = "xiaomi_token_current";
                } else {
                    currentKey = "push_token_current";
                }
                final String savedToken = prefs.getString(currentKey, "");
                // has is true only when a non-empty token is already saved; receiving the same
                // token again returns with no writes and no event.
                boolean has = savedToken.length() > 0;
                if (has) {
                    if (Objects.equals(savedToken, token)) {
                        Logger.INSTANCE.warning(tag, "Current Token and Old Token is same.");
                        return;
                    }
                }
                // 86 marks a first token and 88 a replaced one. Example: with saved "A" and new
                // "B", eventId is 88, the old and source keys get "A", and the current and push
                // keys get "B"; with nothing saved, eventId is 86 and all four keys get "B".
                int eventId = 86;
                int hasToken;
                if (has) {
                    hasToken = 1;
                } else {
                    hasToken = 0;
                }
                if (hasToken == 0) {
                    prefs.putString(sourceKeys.getSourceTokenKey(), token);
                    prefs.putString(sourceKeys.getOldTokenKey(), token);
                } else if (hasToken == 1) {
                    prefs.putString(sourceKeys.getSourceTokenKey(), savedToken);
                    prefs.putString(sourceKeys.getOldTokenKey(), savedToken);
                    eventId = 88;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                prefs.putString(sourceKeys.getCurrentKey(), token);
                prefs.putString(sourceKeys.getPushTokenKey(), token);
                final HashMap<String, Object> eventPayload = new HashMap<>();
                final String pushToken = prefs.getString(sourceKeys.getPushTokenKey(), "");
                final String oldToken = prefs.getString(sourceKeys.getOldTokenKey(), "");
                eventPayload.put("gwSource", pushSource.getCode());
                String sentOldToken;
                // For XIAOMI both tokens go through TokenCrypto.encrypt before entering the
                // payload; other sources send them as stored.
                if (pushSource.getCode() == PushSource.XIAOMI.getCode()) {
                    sentOldToken = TokenCrypto.INSTANCE.encrypt(oldToken);
                } else {
                    sentOldToken = oldToken;
                }
                eventPayload.put("pushTokenOld", sentOldToken);
                String sentToken;
                if (pushSource.getCode() == PushSource.XIAOMI.getCode()) {
                    sentToken = TokenCrypto.INSTANCE.encrypt(pushToken);
                } else {
                    sentToken = pushToken;
                }
                eventPayload.put("pushToken", sentToken);
                // Until isINITApiCallSuccessful is true, the event is not sent but is kept in
                // preferences under source-specific keys.
                if (!prefs.getBoolean("isINITApiCallSuccessful", false)) {
                    // Not initialised yet: store the event so it can be sent later
                    String payloadJson = buildPayloadJson(eventPayload);
                    Pair<String, String> eventKeyPair;
                    final int code = pushSource.getCode();
                    if (code == PushSource.FCM.getCode()) {
                        eventKeyPair = new Pair<String, String>("smt_fcm_event_type", "smt_fcm_payload");
                    } else if (code == PushSource.XIAOMI.getCode()) {
                        eventKeyPair = new Pair<String, String>("smt_xiaomi_event_type", "smt_xiaomi_payload");
                    } else {
                        // Sources other than FCM and XIAOMI get empty keys, so hasPayloadKey stays
                        // false and nothing is kept.
                        eventKeyPair = new Pair<String, String>("", "");
                    }
                    String eventPrefKey = eventKeyPair.getFirst();
                    String payloadPrefKey = eventKeyPair.getSecond();

                    boolean hasPayloadKey = false;
                    if (payloadPrefKey.length() > 0) {
                        hasPayloadKey = true;
                    }
                    if (hasPayloadKey) {
                        prefs.putString(payloadPrefKey, payloadJson);
                        prefs.putInt(eventPrefKey, eventId);
                    }
                } else {
                    // Sent at once, with the event name looked up from eventId and the
                    // "system_push_notification" label; the map itself, not its JSON, goes to the
                    // tracker.
                    EventTracker.Companion.getInstance(context).trackEvent(eventId, EventTypeMapper.Companion.getEventName(eventId), eventPayload, "system_push_notification", false);
                }
                final Logger logger = Logger.INSTANCE;
                logger.debug(tag, "Old Token: " + prefs.getString(sourceKeys.getOldTokenKey(), ""));
                logger.debug(tag, "New Token: " + prefs.getString(sourceKeys.getPushTokenKey(), ""));
            }
        } catch (Throwable e) {
            // Writes made before a failure are kept; nothing is rolled back.
            Logger.INSTANCE.error(e);
        }
    }

    /**
     * Called once the init call has succeeded: sends each token event updateToken kept before it, as
     * updateToken sends one after it, and clears its keys. Synchronized with updateToken, so a token
     * that comes meanwhile is either kept and sent here or sent by updateToken itself.
     */
    public final synchronized void sendKeptTokenEvents(Context context) {
        PreferenceHelper prefs = PreferenceHelper.Companion.getInstance(context, null);
        String[][] keys = {{"smt_fcm_event_type", "smt_fcm_payload"}, {"smt_xiaomi_event_type", "smt_xiaomi_payload"}};
        for (String[] key : keys) {
            String kept = prefs.getString(key[1], "");
            if (kept.length() > 0) {
                try {
                    JSONObject json = new JSONObject(kept);
                    HashMap<String, Object> payload = new HashMap<>();
                    for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                        String name = names.next();
                        payload.put(name, json.get(name));
                    }
                    int eventId = prefs.getInt(key[0], 86);
                    EventTracker.Companion.getInstance(context).trackEvent(eventId, EventTypeMapper.Companion.getEventName(eventId),
                            payload, "system_push_notification", false);
                } catch (Exception e) {
                    Logger.INSTANCE.error(e);
                }
                prefs.remove(key[0]);
                prefs.remove(key[1]);
            }
        }
    }

    /**
     * Sends event 86 carrying only the FCM gwSource, with no token, when more whole minutes than
     * tokenInterval (default 60) have passed and a current token exists. Example: 3,900,000 ms
     * elapsed is 65 minutes, above 60, so the event is sent; exactly 60 minutes is not.
     */
    public final void checkTokenInterval(Context context) {
        try {
            PreferenceHelper prefs = PreferenceHelper.Companion.getInstance(context, null);
            // With no stored timestamp the default is now, so the first run sees about 0 minutes
            // and sends nothing.
            long lastTimestamp = prefs.getLong("pn_token_timestamp", System.currentTimeMillis());
            long elapsed = System.currentTimeMillis() - lastTimestamp;
            long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed);
            int interval = prefs.getInt("tokenInterval", 60);
            String token = prefs.getString("push_token_current", "");
            Logger.INSTANCE.debug("PNTokenGenerated", "PN token details " + minutes + ' ' + interval + ' ' + elapsed + " token:" + token);
            String message;
            if (minutes > ((long) interval) && token.length() > 0) {
                HashMap hashMap = new HashMap();
                hashMap.put("gwSource", PushSource.FCM.getCode());
                EventTracker.Companion.getInstance(context).trackEvent(86, EventTypeMapper.Companion.getEventName(86), hashMap, "system_push_notification", false);
                message = "PN token generated event sent.";
            } else {
                message = "time interval didn't match";
            }
            Logger.INSTANCE.debug("PNTokenGenerated", message);
            // The timestamp is reset on every run that reaches this line, whether or not the event
            // was sent, so the interval counts from the last check rather than the last send.
            prefs.putLong("pn_token_timestamp", System.currentTimeMillis());
        } catch (Throwable e) {
            Logger.INSTANCE.error(e);
        }
    }

    /**
     * Raw field access used by Companion; the class's initialisation sets it through Companion.
     */
    public static final PushNotificationManager getInstance() {
        return instance;
    }

    public static final void setInstance(PushNotificationManager pushNotificationManager) {
        instance = pushNotificationManager;
    }

    static {
        // Companion is built during class initialization, so it exists before any static call goes
        // through it.
        tag = PushNotificationManager.class.getSimpleName();
        Companion companion = new Companion();
        Companion = companion;
        // Created here, so that Kotlin callers of the static getInstance never get null.
        instance = companion.getInstance();
    }
}
