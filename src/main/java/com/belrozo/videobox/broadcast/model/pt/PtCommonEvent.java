/*
 * An event the main app process sends to the meeting: its type and its encoded data.
 */
package com.belrozo.videobox.broadcast.model.pt;

import java.util.Arrays;

public class PtCommonEvent {
    private final int eventType;
    private final byte[] data;

    public PtCommonEvent(int eventType, byte[] data) {
        this.eventType = eventType;
        this.data = data;
    }

    public int getEventType() {
        return eventType;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PtCommonEvent{eventType=" + eventType + ", data=" + Arrays.toString(data) + "}";
    }
}
