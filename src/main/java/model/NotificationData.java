/*
 * One push notification as the SDK handles it: the fields PayloadParser reads from a payload (through
 * PushNotificationBuilder), plus the state the handlers add while showing it (notification id,
 * display and click status, downloaded media path, audio state). It travels in intents as a Parcel.
 * Several callers read one value under different names; each such getter says which value it reads.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the payload fields plus the state added while showing the notification. Many getters are
 * aliases: trid, notifType, title, message, mediaLocalPath, deeplink, customPayload, attributes,
 * payload, sourceType, collapseKey, status and publishedDate are each read under several names, so
 * a change to one field reaches every alias.
 */
public class NotificationData implements Parcelable {

    private boolean smartech;
    /** The source type the payload was dispatched with (1 for a push from the transport). */
    private int payloadType;
    private String trid;
    private String title;
    private String subtitle;
    private String message;
    private String imageUrl;
    /**
     * One field holds both the downloaded image path and the audio file. setMediaLocalPath and
     * setAudioFile both write it, so setting an audio file replaces an image path and the reverse.
     */
    private String mediaLocalPath;
    private String notifType;
    private String deeplink;
    private String status;
    private String publishedDate;
    private String scheduledDate;
    private String ttl;
    private boolean spn;
    private boolean sound;
    private String soundFile;
    private String channelId;
    private String htmlSubtitle;
    private String htmlTitle;
    private String htmlBody;
    private ArrayList<NotificationAction> actions;
    private HashMap<String, String> attributes;
    private ArrayList<CarouselItem> carouselItems;
    private HashMap<String, String> customPayload;
    private String pnMeta;
    /** The payload's own "sourceType" key. */
    private int sourceType;
    private int scheduled;
    private int snoozed;
    private String collapseKey;
    private String payload;

    /**
     * The fields from here down are not set by the builder. The handlers fill them through setters
     * while the notification is shown, and all of them travel in the Parcel.
     */
    private int notificationId;
    private int collapseId;
    private int displayStatus;
    private int clickStatus;
    private int mediaState;
    private boolean sticky;
    private boolean playing;
    private String action;
    /**
     * A new object starts with alerts on. An object read from a Parcel takes whatever value was
     * written.
     */
    private boolean alertEnabled = true;
    private String deliveryDate;
    private String offsetDate;

    /**
     * Leaves strings, lists and maps null, ints 0 and booleans false, except alertEnabled, which
     * stays true.
     */
    public NotificationData() {
    }

    /**
     * getTrid, getTransactionId, getTrackingId and getId all return this same trid field.
     */
    public String getTrid() { return trid; }
    public String getTransactionId() { return trid; }
    public String getTrackingId() { return trid; }
    /** The trid, which the inbox audio player uses as the action of its broadcasts. */
    public String getId() { return trid; }

    public int getNotificationId() { return notificationId; }
    public void setNotificationId(int notificationId) { this.notificationId = notificationId; }
    /** The id the posted notification is cancelled by: the notification id. */
    public Integer getCancelId() { return notificationId; }

    public String getNotifType() { return notifType; }
    public void setNotifType(String notifType) { this.notifType = notifType; }
    /**
     * getType, getNotificationType and getNotifType read one field. setNotifType and
     * setNotificationType both write it.
     */
    public String getType() { return notifType; }
    public String getNotificationType() { return notifType; }
    public void setNotificationType(String notificationType) { this.notifType = notificationType; }

    public String getTitle() { return title; }
    public String getNotificationTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubtitle() { return subtitle; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getBody() { return message; }

    /** The remote media URL ("image" or "mediaUrl" in the payload). */
    public String getMediaUrl() { return imageUrl; }
    public String getMediaLocalPath() { return mediaLocalPath; }
    public void setMediaLocalPath(String mediaLocalPath) { this.mediaLocalPath = mediaLocalPath; }
    public String getMediaPath() { return mediaLocalPath; }
    public String getAudioFile() { return mediaLocalPath; }
    public void setAudioFile(String audioFile) { this.mediaLocalPath = audioFile; }

    public String getDeeplink() { return deeplink; }
    public String getDeeplinkUrl() { return deeplink; }
    public String getClickAction() { return deeplink; }

    /** The payload's smtCustomPayload, handed to the deep link as extras. */
    public HashMap<String, String> getCustomPayload() { return customPayload; }
    public HashMap<String, String> getDeeplinkPayload() { return customPayload; }
    public HashMap<String, String> getClickExtras() { return customPayload; }
    /** The attribution parameters (attrParams). */
    public HashMap<String, String> getAttributes() { return attributes; }
    public HashMap<String, String> getCustomParams() { return attributes; }

    public String getPayload() { return payload; }
    public void setPayload(String payload) { this.payload = payload; }
    public String getMetadata() { return payload; }
    public String getPnMeta() { return pnMeta; }

    public int getSourceType() { return sourceType; }
    public void setSourceType(int sourceType) { this.sourceType = sourceType; }
    public int getChannelType() { return sourceType; }
    /** The source type the payload was dispatched with. */
    public int getSource() { return payloadType; }
    public int getDeliveryType() { return payloadType; }

    public int getMediaState() { return mediaState; }
    public int getDownloadStatus() { return mediaState; }

    public boolean isSticky() { return sticky; }
    /**
     * Boxes the primitive sound flag, so the result is never null. It is false unless the builder
     * set it.
     */
    public Boolean getSoundEnabled() { return sound; }
    public String getSoundFile() { return soundFile; }
    public String getChannelId() { return channelId; }
    public ArrayList<NotificationAction> getActions() { return actions; }
    public ArrayList<CarouselItem> getCarouselItems() { return carouselItems; }

    public String getCollapseKey() { return collapseKey; }
    public void setCollapseKey(String collapseKey) { this.collapseKey = collapseKey; }
    public int getCollapseId() { return collapseId; }
    public void setCollapseId(int collapseId) { this.collapseId = collapseId; }
    /** A notification's tag is its collapse key: the notifications that share it replace each other. */
    public String getTag() { return collapseKey; }
    public String getNotificationTag() { return collapseKey; }
    /** The id of a collapse key's alarm, shared by the notifications scheduled under that key. */
    public int getAlarmId() { return collapseId; }

    public String getScheduledDate() { return scheduledDate; }
    /** When it is to be shown: the snooze's delivery date, else the payload's schedule date. */
    public String getScheduleTime() { return deliveryDate != null ? deliveryDate : scheduledDate; }
    public int getScheduled() { return scheduled; }
    public void setDeliveryDate(String deliveryDate) { this.deliveryDate = deliveryDate; }
    public void setOffsetDate(String offsetDate) { this.offsetDate = offsetDate; }
    /** The delivery date set for a snoozed notification, stored as its new schedule date. */
    public String getDeliveryDate() { return deliveryDate; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getScheduledPNStatus() { return status; }
    public String getTtl() { return ttl; }
    public String getPublishedDate() { return publishedDate; }
    public String getCreatedAt() { return publishedDate; }

    public boolean isSmartechSource() { return smartech; }
    public int getDisplayStatus() { return displayStatus; }
    public void setDisplayStatus(int displayStatus) { this.displayStatus = displayStatus; }
    public int getClickStatus() { return clickStatus; }
    public boolean isPlaying() { return playing; }
    public void setPlaying(boolean playing) { this.playing = playing; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    /**
     * The Boolean is unboxed into a primitive field. A null argument throws a
     * NullPointerException, so callers must pass true or false.
     */
    public void setAlertEnabled(Boolean alertEnabled) { this.alertEnabled = alertEnabled; }

    /** Builds a NotificationData field by field; PayloadParser calls the setters it can read. */
    public static class PushNotificationBuilder {
        /**
         * PayloadParser calls only the setters whose keys it finds, and the rest keep the defaults
         * of the no-argument constructor. build returns this same instance, so later setter calls
         * still change it.
         */
        private final NotificationData data = new NotificationData();

        public PushNotificationBuilder setSmartech(boolean value) { data.smartech = value; return this; }
        public PushNotificationBuilder setPayloadType(int value) { data.payloadType = value; return this; }
        public PushNotificationBuilder setTrId(String value) { data.trid = value; return this; }
        public PushNotificationBuilder setTitle(String value) { data.title = value; return this; }
        public PushNotificationBuilder setSubtitle(String value) { data.subtitle = value; return this; }
        public PushNotificationBuilder setMessage(String value) { data.message = value; return this; }
        public PushNotificationBuilder setImageUrl(String value) { data.imageUrl = value; return this; }
        public PushNotificationBuilder setMediaLocalPath(String value) { data.mediaLocalPath = value; return this; }
        public PushNotificationBuilder setNotifType(String value) { data.notifType = value; return this; }
        public PushNotificationBuilder setDeeplink(String value) { data.deeplink = value; return this; }
        public PushNotificationBuilder setStatus(String value) { data.status = value; return this; }
        public PushNotificationBuilder setPublishedDate(String value) { data.publishedDate = value; return this; }
        public PushNotificationBuilder setScheduledDate(String value) { data.scheduledDate = value; return this; }
        public PushNotificationBuilder setTtl(String value) { data.ttl = value; return this; }
        public PushNotificationBuilder setSpn(boolean value) { data.spn = value; return this; }
        public PushNotificationBuilder setSound(boolean value) { data.sound = value; return this; }
        public PushNotificationBuilder setSoundFile(String value) { data.soundFile = value; return this; }
        public PushNotificationBuilder setChannelId(String value) { data.channelId = value; return this; }
        public PushNotificationBuilder setHtmlSubtitle(String value) { data.htmlSubtitle = value; return this; }
        public PushNotificationBuilder setHtmlTitle(String value) { data.htmlTitle = value; return this; }
        public PushNotificationBuilder setHtmlBody(String value) { data.htmlBody = value; return this; }
        public PushNotificationBuilder setActions(ArrayList<NotificationAction> value) { data.actions = value; return this; }
        /**
         * Fills the attribution map that getAttributes and getCustomParams return.
         */
        public PushNotificationBuilder attachAttributes(HashMap<String, String> value) { data.attributes = value; return this; }
        public PushNotificationBuilder setCarouselItems(ArrayList<CarouselItem> value) { data.carouselItems = value; return this; }
        public PushNotificationBuilder setCustomPayload(HashMap<String, String> value) { data.customPayload = value; return this; }
        public PushNotificationBuilder setPnMeta(String value) { data.pnMeta = value; return this; }
        public PushNotificationBuilder setSourceType(int value) { data.sourceType = value; return this; }
        public PushNotificationBuilder setScheduled(int value) { data.scheduled = value; return this; }
        public PushNotificationBuilder setSnoozed(int value) { data.snoozed = value; return this; }
        public PushNotificationBuilder setCollapseKey(String value) { data.collapseKey = value; return this; }
        /**
         * Fills the payload field that getPayload and getMetadata return.
         */
        public PushNotificationBuilder setRawPayload(String value) { data.payload = value; return this; }

        public NotificationData build() {
            return data;
        }
    }

    /**
     * The Parcel layout is: smartech as an int, payloadType, then an array of 23 strings, 5
     * booleans and 8 ints, then the action and carousel lists and two maps. Each index must match
     * the array built in writeToParcel; for example, texts[20] is action and numbers[3] is
     * notificationId.
     */
    protected NotificationData(Parcel in) {
        // The flag is written as 1 or 0, so any value other than 1 reads back as false.
        smartech = in.readInt() == 1;
        payloadType = in.readInt();
        String[] texts = in.createStringArray();
        trid = texts[0]; title = texts[1]; subtitle = texts[2]; message = texts[3]; imageUrl = texts[4];
        mediaLocalPath = texts[5]; notifType = texts[6]; deeplink = texts[7]; status = texts[8];
        publishedDate = texts[9]; scheduledDate = texts[10]; ttl = texts[11]; soundFile = texts[12];
        channelId = texts[13]; htmlSubtitle = texts[14]; htmlTitle = texts[15]; htmlBody = texts[16];
        pnMeta = texts[17]; collapseKey = texts[18]; payload = texts[19]; action = texts[20];
        deliveryDate = texts[21]; offsetDate = texts[22];
        // The flag order spn, sound, sticky, playing, alertEnabled matches the boolean array in
        // writeToParcel.
        boolean[] flags = in.createBooleanArray();
        spn = flags[0]; sound = flags[1]; sticky = flags[2]; playing = flags[3]; alertEnabled = flags[4];
        int[] numbers = in.createIntArray();
        sourceType = numbers[0]; scheduled = numbers[1]; snoozed = numbers[2]; notificationId = numbers[3];
        collapseId = numbers[4]; displayStatus = numbers[5]; clickStatus = numbers[6]; mediaState = numbers[7];
        // When writeTypedList wrote a null list, createTypedArrayList returns null, so lists the
        // builder never set stay null after the round trip.
        actions = in.createTypedArrayList(NotificationAction.CREATOR);
        carouselItems = in.createTypedArrayList(CarouselItem.CREATOR);
        attributes = readMap(in);
        customPayload = readMap(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(smartech ? 1 : 0);
        dest.writeInt(payloadType);
        // This string order is the contract with the constructor's texts indices. Append a new
        // string field at the end of both arrays so existing indices stay the same.
        dest.writeStringArray(new String[]{trid, title, subtitle, message, imageUrl, mediaLocalPath, notifType,
                deeplink, status, publishedDate, scheduledDate, ttl, soundFile, channelId, htmlSubtitle, htmlTitle,
                htmlBody, pnMeta, collapseKey, payload, action, deliveryDate, offsetDate});
        dest.writeBooleanArray(new boolean[]{spn, sound, sticky, playing, alertEnabled});
        dest.writeIntArray(new int[]{sourceType, scheduled, snoozed, notificationId, collapseId, displayStatus,
                clickStatus, mediaState});
        // The lists are written before the maps. The constructor reads them in this same order.
        dest.writeTypedList(actions);
        dest.writeTypedList(carouselItems);
        writeMap(dest, attributes);
        writeMap(dest, customPayload);
    }

    /**
     * Writes the size, or -1 for a null map, then each key followed by its value. Example:
     * {"a":"1"} becomes 1, "a", "1", while a null map writes only -1.
     */
    private static void writeMap(Parcel dest, HashMap<String, String> map) {
        dest.writeInt(map == null ? -1 : map.size());
        if (map != null) {
            for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    /**
     * A negative size means the map was null, so null comes back as null, while an empty map,
     * written as 0, comes back as a new empty HashMap.
     */
    private static HashMap<String, String> readMap(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            // Java evaluates put's arguments left to right, so the key is read before its value,
            // matching writeMap's key-then-value order.
            map.put(in.readString(), in.readString());
        }
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Intents and Parcel calls use this creator to rebuild a NotificationData through the Parcel
     * constructor.
     */
    public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {
        @Override
        public NotificationData createFromParcel(Parcel in) {
            return new NotificationData(in);
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }
    };
}
