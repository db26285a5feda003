/*
 * The inbox API's answer: the user's inbox messages, each with its raw payload and the fields the
 * inbox keeps (trid, status, title, message, published time).
 */
package model;

import java.util.ArrayList;
import java.util.List;

public final class InboxResponse extends ApiResponse {
    private ArrayList<InboxItem> messages;

    public void setMessages(ArrayList<InboxItem> messages) { this.messages = messages; }
    /** The messages, or null when the answer held none. */
    public List<InboxItem> getInboxList() { return messages; }

    public static final class InboxItem {
        private String rawPayload;
        private String trackingId;
        private String status;
        private String title;
        private String message;
        private long timestamp;

        public String getRawPayload() { return rawPayload; }
        public void setRawPayload(String rawPayload) { this.rawPayload = rawPayload; }
        public String getTrackingId() { return trackingId; }
        public void setTrackingId(String trackingId) { this.trackingId = trackingId; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public void setMessage(String message) { this.message = message; }
        /** The published time, in epoch milliseconds. */
        public long getTimestamp() { return timestamp; }
        public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    }
}
