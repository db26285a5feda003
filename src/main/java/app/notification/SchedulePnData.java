/*
 * Immutable pairing of a payload string with its NotificationData, compared and hashed by both
 * fields.
 */
package app.notification;

import java.util.Objects;

import model.NotificationData;

public final class SchedulePnData {

    private final NotificationData notificationData;
    private final String payload;

    public SchedulePnData(String payload, NotificationData notificationData) {
        this.payload = payload;
        this.notificationData = notificationData;
    }

    public final NotificationData getNotificationData() {
        return this.notificationData;
    }

    public final String getPayload() {
        return this.payload;
    }

    @Override
    public boolean equals(Object other) {
        // Fields are compared with Objects.equals, so two null payloads or two null data objects
        // count as equal.
        if (this == other) return true;
        if (!(other instanceof SchedulePnData)) return false;
        SchedulePnData schedulePnData = (SchedulePnData) other;
        if (!Objects.equals(this.payload, schedulePnData.payload)) return false;
        return Objects.equals(this.notificationData, schedulePnData.notificationData);
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0; the result is 31 times the payload hash plus the data hash, so a
        // null payload with null data gives 0.
        int n = (this.payload != null ? this.payload.hashCode() : 0) * 31;
        NotificationData notificationData = this.notificationData;
        return n + (notificationData != null ? notificationData.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Both fields appear in the text, using their own toString.
        return "SMTSchedulePNData(payload=" + this.payload + ", notificationData=" + this.notificationData + ")";
    }
}
