/*
 * The push-amplification API's answer: whether polling is on and how often, the notifications the
 * push transport didn't deliver, and the scheduled notifications to add or to remove.
 */
package model;

import java.util.ArrayList;

public final class PushAmpResponse extends ApiResponse {
    private PushAmpData data;

    public PushAmpData getData() { return data; }
    public void setData(PushAmpData data) { this.data = data; }

    public static final class PushAmpData {
        private boolean enabled;
        private int frequency;
        private ArrayList<String> notifications;
        private ArrayList<String> scheduled;
        private ArrayList<String> removeScheduled;

        public void setEnabled(boolean enabled) { this.enabled = enabled; }
        public void setFrequency(int frequency) { this.frequency = frequency; }
        public void setNotifications(ArrayList<String> notifications) { this.notifications = notifications; }
        public void setScheduled(ArrayList<String> scheduled) { this.scheduled = scheduled; }
        public void setRemoveScheduled(ArrayList<String> removeScheduled) { this.removeScheduled = removeScheduled; }
    }
}
